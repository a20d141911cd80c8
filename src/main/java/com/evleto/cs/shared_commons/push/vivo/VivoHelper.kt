/*
 * Connects the shared PushInterface to the vivo PushClient SDK. initPush builds a PushConfig with
 * the privacy statement marked as agreed, initializes the client, then turns push on and logs only
 * the resulting state. turnOnPush and turnOffPush ask the SDK to change the switch. When the
 * callback reports state 0, they store the new on/off flag through SpHelper.savePushOpen. Every
 * log line passes two gates: first Platform.showLog, then the logger's minimum severity checked
 * against Error.
 */
package com.evleto.cs.shared_commons.push.vivo

import android.content.Context
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.vivo.push.PushClient
import com.vivo.push.PushConfig

object VivoHelper: PushInterface {
    /**
     * Log tag for every message here except the first one in initPush, which uses a fixed literal
     * tag instead.
     */
    private const val tag = "vivo推送"
    override val appID: String
        get() = "YOUR_VIVO_APP_ID"
    override val appKey: String
        get() = "YOUR_VIVO_APP_KEY"
    override val appSecret: String
        get() = ""

    override fun initPush(app: Context) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            // processLog is called directly, so this check is what drops the message when the
            // logger's minimum severity is set above Error.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "MyTag", null, "vivo开始注册")
            }
        }
        try {
            val config = PushConfig.Builder()
                .agreePrivacyStatement(true) // true表示已经同意隐私协议
                .build()
            // 统一初始化入口
            val client = PushClient.getInstance(app)
            client.initialize(config)
            // Unlike turnOnPush below, this callback only logs the state and does not save the
            // push flag.
            client.turnOnPush { state ->
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, tag, null, "vivo 打开推送结果：$state,0代表成功")
                    }
                }
            }
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                val severity = Severity.Error
                if (logger.config.minSeverity <= severity) {
                    logger.processLog(severity, tag, e, "vivo注册异常")
                }
            }
        }
    }

    override fun turnOnPush(app: Context) {
        PushClient.getInstance(app).turnOnPush { state ->
            if (state == 0) { // 成功
                SpHelper.savePushOpen(true)
            }
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                val severity = Severity.Error
                if (logger.config.minSeverity <= severity) {
                    logger.processLog(severity, tag, null, "打开推送结果：$state,0代表成功")
                }
            }
        }
    }

    override fun turnOffPush(app: Context) {
        PushClient.getInstance(app).turnOffPush { state ->
            if (state == 0) { // 成功
                SpHelper.savePushOpen(false)
            }
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                val severity = Severity.Error
                if (logger.config.minSeverity <= severity) {
                    logger.processLog(severity, tag, null, "关闭推送结果：$state,0代表成功")
                }
            }
        }
    }
}
