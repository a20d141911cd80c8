// Stand-in for the Xiaomi MiPush SDK's PushMessageReceiver and its messages: the broadcast the SDK sends
// is dispatched to the callbacks the app overrides (a test delivers a message or a click the same way).
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.io.Serializable

data class MiPushCommandMessage(val command: String, val resultCode: Long, val commandArguments: List<String>?) : Serializable

data class MiPushMessage(val content: String? = null, val extra: Map<String, String> = emptyMap()) : Serializable

abstract class PushMessageReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE"
        const val REGISTER = "register"
        const val COMMAND = "command"
        const val ARRIVED = "arrived"
        const val CLICKED = "clicked"

        fun send(context: Context, type: String, message: Serializable) =
            context.sendBroadcast(Intent(ACTION).setPackage(context.packageName).putExtra("type", type).putExtra("message", message))
    }

    /**
     * In this stub the broadcast's own extras pick the callback, and an absent or unknown type is
     * dropped. The SDK's receiver also has onReceivePassThroughMessage, which is not defined here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getSerializableExtra("message")
        when (intent.getStringExtra("type")) {
            REGISTER -> onReceiveRegisterResult(context, message as MiPushCommandMessage)
            COMMAND -> onCommandResult(context, message as MiPushCommandMessage)
            ARRIVED -> onNotificationMessageArrived(context, message as MiPushMessage)
            CLICKED -> onNotificationMessageClicked(context, message as MiPushMessage)
        }
    }

    open fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {}
    open fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {}
    open fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {}
    open fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {}
}
