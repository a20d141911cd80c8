package com.evleto.cs.shared

import android.app.Application
import com.evleto.cs.shared.di.initKoin
import com.evleto.cs.shared.push.ThirdPartyManager
import com.evleto.cs.shared_commons.BaseApp
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import org.koin.android.ext.koin.androidContext

class PreduApp : BaseApp() {
    override fun initConfig(app: Application) {
       initialize(app)
    }
    fun initialize(app: Application) {
        // Passing the Application as androidContext lets module definitions resolve a Context.
        initKoin {
            androidContext(app)
        }
        // Push and crash reporting start only once the user has agreed to the privacy terms.
        if (SpUtils.agreePrivacy()) ThirdPartyManager.initialize()
    }
}
