/*
 * Implements PushInterface for Xiaomi push as a singleton. initPush can route the SDK's own log
 * output into the shared error logger, then registers the app with appID and appKey. The device
 * token comes back later through XiaomiMessageReceiver. The switch methods toggle push in the SDK
 * and record the new state through SpHelper.
 */
package com.evleto.cs.shared_commons.push.mi

import android.content.Context

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.push.commons.PushHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

// Error-level log, only when logging is enabled
private fun logE(tag: String, message: String, throwable: Throwable? = null) {
    // Both checks must pass: the app-wide flag first, then the logger's minimum severity, so an
    // Error line is dropped only when that minimum is set above Error.
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, tag, throwable, message)
        }
    }
}

//小米推送
object MiHelper : PushInterface {
    private const val tag = "小米推送"

    override val appID: String get() {
        return "YOUR_MI_APP_ID"
    }

    override val appKey: String get() {
        return "YOUR_MI_APP_KEY"
    }

    override val appSecret: String? get() {
        return null
    }

    override fun initPush(app: Context) {
        if (PushHelper.showPushLog) {
            // Installed before registerPush, so SDK lines written during registration already
            // reach the app log.
            Logger.setLogger(app, object : LoggerInterface {
                override fun setTag(tag: String?) {}
                override fun log(msg: String?) {
                    // Here tag is the object's own tag, since setTag discards what the SDK passes;
                    // a null message is logged as an empty string.
                    logE(tag, msg ?: "")
                }

                override fun log(
                    msg: String?,
                    tr: Throwable?,
                ) {
                    logE(tag, msg ?: "", tr)
                }
            })
        }
        MiPushClient.registerPush(app, appID, appKey)
    }

    override fun turnOnPush(app: Context) {
        // The flag is saved as soon as enablePush returns, with no result code to check.
        MiPushClient.enablePush(app)
        SpHelper.savePushOpen(true)
    }

    override fun turnOffPush(app: Context) {
        MiPushClient.disablePush(app)
        SpHelper.savePushOpen(false)
    }
}
