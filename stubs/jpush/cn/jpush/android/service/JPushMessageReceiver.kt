// Stand-in for the JPush Android SDK's JPushMessageReceiver: the callbacks the app overrides; a test
// delivers a message or a click by calling them on the app's subclass.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}
    open fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage?) {}
    open fun onNotifyMessageDismiss(context: Context?, msg: NotificationMessage) {}
    open fun onNotifyMessageUnShow(context: Context?, msg: NotificationMessage?) {}
    open fun onRegister(context: Context?, registrationId: String) {}
    open fun onConnected(context: Context?, isConnected: Boolean) {}
    open fun onCommandResult(context: Context?, cmdMsg: CmdMessage?) {}
    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {}
    open fun onNotifyMessageOpened(context: Context, msg: NotificationMessage?) {}
}
