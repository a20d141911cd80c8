// Stand-in for the OPPO/heytap MSP push SDK's message services, which the app's services extend.
package com.heytap.msp.push.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class DataMessageCallbackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

open class CompatibleDataMessageCallbackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
