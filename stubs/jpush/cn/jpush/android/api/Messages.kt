// Stand-in for the JPush Android SDK's message types (custom message, notification, command result).
package cn.jpush.android.api

data class CustomMessage(val message: String? = null, val extra: String? = null)

data class NotificationMessage(val notificationTitle: String? = null, val notificationContent: String? = null, val notificationExtras: String? = null)

data class CmdMessage(val cmd: Int = 0, val errorCode: Int = 0, val msg: String? = null)
