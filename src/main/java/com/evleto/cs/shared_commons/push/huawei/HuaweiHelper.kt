/*
 * Connects the app's push interface to Huawei HMS Push. Initialization only enables automatic
 * init, and turning push on or off goes through an HMS task with a completion listener. The
 * SpHelper push-open flag is saved only when the task succeeds; a failed task is logged and the
 * flag keeps its previous value.
 */
package com.evleto.cs.shared_commons.push.huawei

import android.content.Context
import com.huawei.hms.push.HmsMessaging
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

object HuaweiHelper : PushInterface {
    private val tag = "华为推送"
    override val appID: String get() = ""
    override val appKey: String get() = ""
    override val appSecret: String get() = ""

    /**
     * 开启 HMS Push 的自动初始化
     * @param app Context
     */
    override fun initPush(app: Context) {
        // No token is requested here; tokens reach the app through the onNewToken callback of
        // HuaweiMessageService.
        HmsMessaging.getInstance(app).isAutoInitEnabled = true
    }

    /**
     * 打开推送，成功后保存推送开关状态
     * @param app Context
     */
    override fun turnOnPush(app: Context) {
        HmsMessaging.getInstance(app).turnOnPush().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                SpHelper.savePushOpen(true)
                Log.e(tag = tag) { "打开推送成功" }
            } else {
                Log.e(tag = tag) { "打开推送失败" }
            }
        }
    }

    /**
     * 关闭推送，成功后保存推送开关状态
     * @param app Context
     */
    override fun turnOffPush(app: Context) {
        HmsMessaging.getInstance(app).turnOffPush().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                SpHelper.savePushOpen(false)
                Log.e(tag = tag) { "关闭推送成功" }
            } else {
                Log.e(tag = tag) { "关闭推送失败" }
            }
        }
    }
}
