/*
 * Top-level wrappers over AppHelper values. getAci joins app version, phone info and a trailing 0
 * with commas, and getVersion falls back to "1.0.0" where AppHelper.appVersion falls back to "".
 */
package com.evleto.cs.shared_commons.utils

import com.evleto.cs.shared_commons.preduApp

fun quitApp() {
    // Does nothing when no ComponentActivity is resumed.
    AppHelper.currentActivity?.finish()
}

fun getAci(): String {
    return "${AppHelper.appVersion},${AppHelper.phoneInfo},0"
}

fun getDeviceId(): String {
    return AppHelper.deviceId
}

fun getVersion(): String {
    return runCatching {
        preduApp.packageManager.getPackageInfo(preduApp.packageName, 0).versionName ?: "1.0.0"
    }.getOrDefault("1.0.0")
}

fun getAndroidId(): String {
    return AppHelper.androidId
}

fun getDId(): String {
    return AppHelper.manufacturerInfo
}
