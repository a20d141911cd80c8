/*
 * An Application base that, only in the main process, records itself as instance, sets up
 * AppHelper and then calls the subclass's initConfig.
 */
package com.evleto.cs.shared_commons

import android.app.Application
import com.evleto.cs.shared_commons.utils.AppHelper
import com.evleto.cs.shared_commons.utils.ProcessHelper

abstract class BaseApp : Application() {
    companion object {
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()

        // In other processes, instance stays unset, so reading it there throws.
        if (ProcessHelper.isMainProcess(this)) {
            instance = this
            AppHelper.initActivity(this)
            initConfig(this)
        }
    }

    abstract fun initConfig(app: Application)
}
