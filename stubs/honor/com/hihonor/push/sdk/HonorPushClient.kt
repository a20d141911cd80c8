// Stand-in for the Honor push SDK (com.hihonor.mcs:push, not served; its servers can't be reached here):
// init makes a token for this device and hands it to the app's HonorMessageService, as the SDK does; the
// notification switches answer success.
package com.hihonor.push.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.util.UUID

interface HonorPushCallback<T> {
    fun onSuccess(t: T)
    fun onFailure(errorCode: Int, errorString: String?)
}

open class HonorMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(pushCode: String?) {}
}

class HonorPushClient private constructor() {
    companion object {
        const val ACTION = "com.hihonor.push.action.MESSAGING_EVENT"
        private val instance = HonorPushClient()
        fun getInstance() = instance
    }

    private var token: String? = null

    /** Honor's push runs on Honor phones. */
    fun checkSupportHonorPush(context: Context) = Build.MANUFACTURER.equals("HONOR", ignoreCase = true)

    fun init(context: Context, autoInit: Boolean) {
        if (!autoInit) return
        val t = token ?: ("honor-" + UUID.randomUUID()).also { token = it }
        val services = context.packageManager.queryIntentServices(Intent(ACTION).setPackage(context.packageName), 0)
            .map { Class.forName(it.serviceInfo.name).getDeclaredConstructor().newInstance() as HonorMessageService }
        Handler(Looper.getMainLooper()).post { services.forEach { it.onNewToken(t) } }
    }

    fun turnOnNotificationCenter(callback: HonorPushCallback<Void?>) = callback.onSuccess(null)

    fun turnOffNotificationCenter(callback: HonorPushCallback<Void?>) = callback.onSuccess(null)
}
