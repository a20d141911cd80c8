/*
 * Implements PushInterface for OPPO devices through the HeyTap push SDK as a singleton. initPush
 * first creates a notification channel, then registers with appKey and appSecret. The callback
 * object forwards the resulting registerID to PushCodeHelper and logs the outcome of status
 * queries. The switch methods toggle the app notification switch in the SDK and persist the new
 * state through SpHelper only when the SDK reports code 0.
 */
package com.evleto.cs.shared_commons.push.oppo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.push.commons.PushHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

// Error-level log, only when logging is enabled
private fun logE(tag: String, message: String) {
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, tag, null, message)
        }
    }
}

//OPPO 推送
object OppoHelper : PushInterface {
    private const val tag = "oppo推送"

    override val appID: String get() {
        return ""
    }

    override val appKey: String get() {
        return "YOUR_OPPO_APP_KEY"
    }

    override val appSecret: String get() {
        return "YOUR_OPPO_APP_SECRET"
    }

    override fun initPush(app: Context) {
        // On devices without support, neither the channel nor the registration happens, so no
        // registerID is ever delivered.
        if (HeytapPushManager.isSupportPush(app)) {
            initChannel(app)
            HeytapPushManager.register(app, appKey, appSecret, object : ICallBackResultService {
                override fun onRegister(
                    errorCode: Int,
                    registerID: String?,
                    packageName: String?,
                    miniPackageName: String?,
                ) {
                    logE(tag, "推送回调,registerID=$registerID,packageName=$packageName,miniPackageName=$miniPackageName")
                    // The registerID is forwarded whatever errorCode is, and may be null.
                    PushCodeHelper.updatePushCode(registerID)
                }

                override fun onUnRegister(
                    code: Int,
                    msg: String?,
                    msg1: String?,
                ) {
                }

                override fun onGetPushStatus(
                    code: Int,
                    status: Int,
                ) {
                    // Only code 0 together with status 0 counts as normal; any other pair is
                    // logged with both values, and the notification status check below follows the
                    // same rule.
                    if (code == 0 && status == 0) {
                        logE(tag, "Push状态正常")
                    } else {
                        logE(tag, "Push状态错误->code=$code,status=$status")
                    }
                }

                override fun onGetNotificationStatus(
                    code: Int,
                    status: Int,
                ) {
                    if (code == 0 && status == 0) {
                        logE(tag, "通知状态正常")
                    } else {
                        logE(tag, "通知状态错误->code=$code,status=$status")
                    }
                }

                override fun onError(
                    p0: Int,
                    p1: String?,
                    p2: String?,
                    p3: String?,
                ) {
                    // Errors are answered by calling getRegister, and all four error arguments are
                    // ignored.
                    HeytapPushManager.getRegister()
                }

                override fun onSetPushTime(
                    p0: Int,
                    p1: String?,
                ) {
                }
            })
        }
    }

    private fun initChannel(app: Context) {
        logE("MyTag", "oppo初始化推送类型")
        // Channel id "3" is fixed. Creating a channel whose id already exists does not add a
        // second one and only updates its name and description, so repeated initPush calls keep a
        // single channel.
        val channel = NotificationChannel("3", "工作消息", NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = "工作内容通知"
        val notificationManager: NotificationManager =
            app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        if (PushHelper.showPushLog) {
            // The full channel list is read only to produce this log line.
            val notificationChannels = notificationManager.notificationChannels
            logE("MyTag", "推送渠道为:$notificationChannels")
        }
    }

    override fun turnOnPush(app: Context) {
        HeytapPushManager.enableAppNotificationSwitch {
            // it is the SDK's result code: the saved flag changes only on 0, but every result is
            // logged.
            if (it == 0) {
                SpHelper.savePushOpen(true)
            }
            logE("MyTag", "打开推送结果:$it")
        }
    }


    override fun turnOffPush(app: Context) {
        HeytapPushManager.disableAppNotificationSwitch {
            // This mirrors turnOnPush: a nonzero result leaves the stored flag at its previous
            // value.
            if (it == 0) {
                SpHelper.savePushOpen(false)
            }
            logE("MyTag", "关闭推送结果:$it")
        }
    }
}
