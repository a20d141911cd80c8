/*
 * Receives JPush SDK callbacks and mostly only logs them under tag, when Platform.showLog is on
 * and the logger admits Error. Two callbacks change state. onRegister forwards the registration id
 * to PushCodeHelper.updatePushCode, the same call JpushHelper.initPush makes with its UPS token,
 * so both paths can set the push code. onNotifyMessageOpened passes a tapped notification's extras
 * to PushHelper.handleExtras. onConnected also logs the push code read back through SpHelper,
 * which helps compare the stored value with the connection state.
 */
package com.evleto.cs.shared_commons.push.jpush

import android.content.Context

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.evleto.cs.shared_commons.push.commons.PushHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

class PushMessageReceiver : JPushMessageReceiver() {
    private val tag: String = "极光推送回调"

    /**
     * Custom messages are left entirely to the SDK's default handling, and the app does nothing
     * extra with them.
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }

    /**
     * The message is logged through its string form, so the log shows whatever
     * NotificationMessage's toString includes.
     */
    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage?) {
        super.onNotifyMessageArrived(context, msg)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "收到通知$msg")
            }
        }

    }

    /**
     * Here the message is declared non-null, and this callback only logs the dismissal.
     */
    override fun onNotifyMessageDismiss(context: Context?, msg: NotificationMessage) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "清除通知$msg")
            }
        }
    }

    override fun onNotifyMessageUnShow(context: Context?, msg: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, msg)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "通知未展示$msg")
            }
        }
    }

    /**
     * A registration id reported here goes into the same push-code update as the token from
     * JpushHelper.initPush, so a later call of either kind passes its own value.
     */
    override fun onRegister(context: Context?, registrationId: String) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "注册成功$registrationId")
            }
        }
        PushCodeHelper.updatePushCode(registrationId)
    }

    /**
     * The connection flag and the stored push code are logged in two separate guarded blocks, so
     * both appear only when logging is enabled.
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "长连接状态$isConnected")
            }
        }
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "pushCode=${SpHelper.getPushCode()}")
            }
        }
    }

    override fun onCommandResult(context: Context?, cmdMsg: CmdMessage?) {
        super.onCommandResult(context, cmdMsg)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "交互事件$cmdMsg")
            }
        }
    }

    /**
     * The source value is logged as a raw int, and this code does not branch on it.
     */
    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "通知开关状态回调isOn=$isOn,source=$source")
            }
        }
    }

    /**
     * The context is non-null here, and the extras handler receives that same context.
     */
    override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage?) {
        super.onNotifyMessageOpened(context, msg)
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, tag, null, "点击通知$msg")
            }
        }
        // When msg is null the whole block is skipped; inside the block msg is smart-cast, so its
        // notificationExtras are read without another null check.
        msg?.run {
            PushHelper.handleExtras(context, msg.notificationExtras)
        }
    }
}
