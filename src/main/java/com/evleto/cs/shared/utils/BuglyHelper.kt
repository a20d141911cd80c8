/*
 * Sets up Bugly crash reporting with a strategy carrying device, channel, version and package
 * details, then tags reports with the stored personCode.
 */
package com.evleto.cs.shared.utils

import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.AppHelper
import com.evleto.cs.shared_commons.utils.getVersion
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.tencent.bugly.crashreport.CrashReport

object BuglyHelper {
    fun initBugly() {

        // 自定义初始化策略
        val strategy = CrashReport.UserStrategy(preduApp).apply {
            deviceID = AppHelper.androidId // 设备ID
            deviceModel = AppHelper.phoneInfo // 设置设备型号
            appChannel = "default" // 渠道
            appVersion = getVersion() // 应用版本
            appPackageName = preduApp.packageName // 包名
        }

        // The false argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(preduApp, "YOUR_BUGLY_APP_ID", false, strategy)

        // This user data is set after initialization, so later crash reports carry it.
        CrashReport.putUserData(preduApp,"personCode", SpUtils.personCode)

    }
}
