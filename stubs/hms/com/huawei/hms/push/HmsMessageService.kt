// Stand-in for the Huawei HMS push SDK's HmsMessageService and RemoteMessage: the callbacks the app's
// service overrides; a test delivers a message by calling them.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val data: String?)

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String?) {}
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onTokenError(e: Exception?) {}
}
