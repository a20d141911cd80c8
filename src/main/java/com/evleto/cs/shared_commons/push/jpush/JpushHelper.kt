/*
 * Adapts the JPush UPS manager to the shared PushInterface. initPush turns on SDK debug output
 * according to PushHelper.showPushLog. It then registers for a token and passes a successful token
 * to PushCodeHelper.updatePushCode. turnOnPush and turnOffPush ask the SDK to toggle delivery, and
 * they store the new state through SpHelper.savePushOpen only when the callback reports return
 * code 0. Logging here requires Platform.showLog and a logger whose minimum severity still admits
 * Error.
 */
package com.evleto.cs.shared_commons.push.jpush

import android.content.Context

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.push.commons.PushHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

/**
 * A singleton, so every caller shares these credentials and the log tag.
 */
object JpushHelper : PushInterface {

    //接收回调的信息的log前缀
    internal val tag: String = "极光推送"

    override val appID: String = "YOUR_JPUSH_APP_ID"

    //此项为空即可
    override val appKey: String? = null

    override val appSecret: String = ""

    override fun initPush(app: Context) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            // Kermit severities are ordered, so raising the configured minimum above Error
            // silences this and every other log line in this code.
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "极光开始初始化")
            }
        }
        JPushInterface.setDebugMode(PushHelper.showPushLog)
        // The credentials are passed positionally as appID, appKey and appSecret, and appKey is
        // null here; the lambda runs asynchronously when the SDK answers.
        JPushUPSManager.registerToken(
            app,
            appID,
            appKey,
            appSecret
        ) { tokenResult -> //返回推送token，返回码为0即注册成功
            if (tokenResult.returnCode == 0) {
                PushCodeHelper.updatePushCode(tokenResult.token)
            } else {
                // On failure nothing is stored and nothing is retried; the only trace is this log
                // line.
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, tag, null, "极光初始化失败")
                    }
                }
            }
        }
    }

    override fun turnOnPush(app: Context) {
        // The result is nullable, so the safe call treats a null result like a failure and leaves
        // the saved on/off state unchanged.
        JPushUPSManager.turnOnPush(app) { tokenResult ->
            if (tokenResult?.returnCode == 0) {
                SpHelper.savePushOpen(true)
            }
            // This logs whether or not the call succeeded, with the whole tokenResult rendered
            // into the message.
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, null, "打开推送结果：0为成功，" + tokenResult + ",")
                }
            }
        }
    }

    override fun turnOffPush(app: Context) {
        JPushUPSManager.turnOffPush(app) { tokenResult ->
            if (tokenResult?.returnCode == 0) {
                // Only a confirmed success records push as off, so a failed attempt keeps the
                // previously stored state.
                SpHelper.savePushOpen(false)
            }
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, tag, null, "关闭推送结果：0为成功，" + tokenResult + ",")
                }
            }
        }
    }
}
