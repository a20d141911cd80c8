package com.evleto.cs.shared

import android.app.Application
import com.evleto.cs.shared.di.initKoin
import com.evleto.cs.shared_commons.BaseApp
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
    }
}
