// Stand-in for the Huawei HMS push SDK (com.huawei.hms:push, not served; its servers can't be reached
// here): enabling auto-init makes a token for this device and hands it to the app's HmsMessageService,
// as the SDK does; the push switches complete at once.
package com.huawei.hms.push

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.huawei.hmf.tasks.Task
import java.util.UUID

class HmsMessaging private constructor(private val context: Context) {
    companion object {
        const val ACTION = "com.huawei.push.action.MESSAGING_EVENT"
        private var token: String? = null

        fun getInstance(context: Context) = HmsMessaging(context.applicationContext)
    }

    var isAutoInitEnabled: Boolean = false
        set(value) {
            field = value
            if (value) {
                val t = token ?: ("hms-" + UUID.randomUUID()).also { token = it }
                Handler(Looper.getMainLooper()).post { services().forEach { it.onNewToken(t) } }
            }
        }

    /** The app's services declared for the SDK's messaging action. */
    private fun services(): List<HmsMessageService> =
        context.packageManager.queryIntentServices(Intent(ACTION).setPackage(context.packageName), 0)
            .map { Class.forName(it.serviceInfo.name).getDeclaredConstructor().newInstance() as HmsMessageService }

    fun turnOnPush(): Task<Void> = Task(true)

    fun turnOffPush(): Task<Void> = Task(true)
}
