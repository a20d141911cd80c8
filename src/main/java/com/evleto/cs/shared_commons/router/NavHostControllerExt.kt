/*
 * Navigation helpers on NavHostController for going back or quitting, opening a web page, logging
 * out, and picking the first screen from stored privacy and login flags.
 */
package com.evleto.cs.shared_commons.router

import androidx.navigation.NavHostController
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.utils.quitApp

fun NavHostController.naviBack() {
    // popBackStack is tried only when a previous entry exists. At the root, the short-circuit
    // skips it, pop stays false and the app quits.
    val pop = this.previousBackStackEntry != null && this.popBackStack()
    if (!pop) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "MyTag", null, "退出 app")
            }
        }
        quitApp()
    }
}

fun NavHostController.naviToWeb(
    url: String,
    title: String,
) {
    this.navigate(
        route = Screen.WebView(url, title)
    ) {
        launchSingleTop = true
    }
}

fun NavHostController.loginOut() {
    // Read before SpUtils.loginOut runs, so the route cleared by popUpTo is chosen from the flags
    // as they stood before logout.
    val startDes = getStartDestination()
    SpUtils.loginOut()
    this.navigate(Screen.Login) {
        launchSingleTop = true
        popUpTo(startDes) {
            inclusive = true
        }
    }
}

/**
 * 获取启动页页面
 */
fun getStartDestination(): Screen {
    // Privacy comes first. With no agreement the result is Privacy whatever the login flag.
    // Agreement without login gives Login, and both give Home.
    val start = if (!SpUtils.agreePrivacy()) {
        Screen.Privacy
    } else {
        if (!SpUtils.hasLogin()) {
            Screen.Login
        } else {
            Screen.Home
        }
    }
    return start
}
