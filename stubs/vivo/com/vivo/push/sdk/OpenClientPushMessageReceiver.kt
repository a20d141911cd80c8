// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: the SDK's broadcast is dispatched to the
// callback the app overrides.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class OpenClientPushMessageReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "com.vivo.pushclient.action.RECEIVE"

        fun send(context: Context, regId: String) =
            context.sendBroadcast(Intent(ACTION).setPackage(context.packageName).putExtra("regId", regId))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.getStringExtra("regId")?.let { onReceiveRegId(context, it) }
    }

    open fun onReceiveRegId(context: Context?, regId: String) {}
}
