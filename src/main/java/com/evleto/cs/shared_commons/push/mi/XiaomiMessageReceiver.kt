/*
 * Receives Xiaomi push callbacks as a PushMessageReceiver subclass, and each callback logs its
 * message at error level. A successful register result hands the device token to PushCodeHelper. A
 * clicked notification passes its "params" extra to PushHelper.handleExtras, while an arrival is
 * only logged.
 */
package com.evleto.cs.shared_commons.push.mi

import android.content.Context

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.evleto.cs.shared_commons.push.commons.PushHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

// Error-level log, only when logging is enabled
private fun logE(tag: String, message: String) {
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, tag, null, message)
        }
    }
}

class XiaomiMessageReceiver : PushMessageReceiver() {
    private val tag = "小米推送"

    override fun onCommandResult(context: Context?, msg: MiPushCommandMessage?) {
        logE(tag, "onCommandResult结果为：$msg")
    }

    override fun onReceiveRegisterResult(
        context: Context,
        message: MiPushCommandMessage,
    ) {
        super.onReceiveRegisterResult(context, message)
        logE(tag, "注册回调:$message")
        // Both a zero resultCode and the "register" command are required, so failed registrations
        // and other command results never change the stored token.
        if (message.resultCode == 0L && "register" == message.command) {
            //设备token
            val token = message.commandArguments?.first() ?: ""
            PushCodeHelper.updatePushCode(token)
        }
    }

    override fun onNotificationMessageArrived(
        context: Context,
        message: MiPushMessage,
    ) {
        super.onNotificationMessageArrived(context, message)
        logE(tag, "收到消息:$message")
    }

    override fun onNotificationMessageClicked(
        context: Context,
        message: MiPushMessage,
    ) {
        super.onNotificationMessageClicked(context, message)
        logE(tag, "点击通知:$message")
        // A missing "params" key yields null, which is handed to handleExtras unchanged.
        val jsonString = message.extra["params"]
        PushHelper.handleExtras(context, jsonString)
    }
}
