// Stand-in for the Xiaomi MiPush SDK (not served; its servers can't be reached here): registering makes
// a token for this device and hands it, as the SDK does, to the app's PushMessageReceiver by a broadcast.
package com.xiaomi.mipush.sdk

import android.content.Context
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import java.util.UUID

object Logger {
    var logger: LoggerInterface? = null

    fun setLogger(context: Context, logger: LoggerInterface) {
        this.logger = logger
    }
}

object MiPushClient {
    private var token: String? = null

    fun registerPush(context: Context, appId: String, appKey: String) {
        val t = token ?: ("mi-" + UUID.randomUUID()).also { token = it }
        Logger.logger?.log("register $appId")
        PushMessageReceiver.send(context, PushMessageReceiver.REGISTER, MiPushCommandMessage("register", 0L, listOf(t)))
    }

    fun enablePush(context: Context) {
        PushMessageReceiver.send(context, PushMessageReceiver.COMMAND, MiPushCommandMessage("enable-push", 0L, emptyList()))
    }

    fun disablePush(context: Context) {
        PushMessageReceiver.send(context, PushMessageReceiver.COMMAND, MiPushCommandMessage("disable-push", 0L, emptyList()))
    }
}
