/*
 * Launches market, browser and dialer screens from the application context, catching launch
 * failures.
 */
package com.evleto.cs.shared_commons

import android.content.Intent
import android.net.Uri
import com.evleto.cs.shared_commons.utils.log.Log

val isIos: Boolean
    get() = false

/**
 * The market link uses this app's package name, and url is only opened if that link fails to
 * start.
 */
fun jumpToMarket(url: String) {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=${preduApp.packageName}")
        )
        // The Application context is not an Activity, so each start needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        preduApp.startActivity(intent)
    } catch (e: Exception) {
        if (Platform.showLog) {
            Log.log.e(tag = "MyTag") { "err->${e.message}" }
        }
        openBrowser(url)
    }
}

fun openBrowser(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        preduApp.startActivity(intent)
    } catch (e: Exception) {
        if (Platform.showLog) {
            Log.log.w(e, "MyTag") { "打开默认浏览器失败" }
        }
    }
}

fun callPhone(number: String) {
    try {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        preduApp.startActivity(intent)
    } catch (e: Exception) {
        if (Platform.showLog) {
            Log.log.w(e, "MyTag") { "打开拨号盘失败" }
        }
    }
}
