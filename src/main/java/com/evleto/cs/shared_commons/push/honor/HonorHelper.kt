/*
 * Connects the app's push interface to the Honor push SDK. Initialization first checks whether the
 * device supports Honor push. Turning push on or off toggles the SDK's notification center and
 * reports the outcome through a callback. The push-open flag in SpHelper is written only from the
 * success callbacks, so a failure is logged and the flag keeps its previous value.
 */
package com.evleto.cs.shared_commons.push.honor

import android.content.Context
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.evleto.cs.shared_commons.push.PushInterface
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

object HonorHelper : PushInterface {
    private val tag: String = "荣耀推送"

    override val appID: String get() = ""
    override val appKey: String get() = ""
    override val appSecret: String get() = ""

    /**
     * 初始化荣耀推送 SDK，设备不支持荣耀推送时只记录日志
     * @param app Context
     */
    override fun initPush(app: Context) {
        // Init runs only when the support check passes; otherwise only an error is logged and
        // nothing else is set up.
        if (HonorPushClient.getInstance().checkSupportHonorPush(app)) {
            HonorPushClient.getInstance().init(app as Context, true)
        } else {
            Log.e(tag = tag) { "不支持荣耀推送" }
        }
    }

    /**
     * 打开推送，成功后保存推送开关状态
     * @param app Context
     */
    override fun turnOnPush(app: Context) {
        // The saved flag is written inside the callback, not when this method returns, so reading
        // SpHelper right after the call can still show the old state.
        HonorPushClient.getInstance().turnOnNotificationCenter(object : HonorPushCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                Log.e(tag = tag) { "打开推送成功" }
                SpHelper.savePushOpen(true)
            }

            // The error code and message are not logged or stored; only a fixed failure line is
            // written.
            override fun onFailure(errorCode: Int, errorString: String?) {
                Log.e(tag = tag) { "打开推送失败" }
            }
        })
    }

    /**
     * 关闭推送，成功后保存推送开关状态
     * @param app Context
     */
    override fun turnOffPush(app: Context) {
        HonorPushClient.getInstance().turnOffNotificationCenter(object : HonorPushCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                Log.e(tag = tag) { "关闭推送成功" }
                SpHelper.savePushOpen(false)
            }

            override fun onFailure(errorCode: Int, errorString: String?) {
                Log.e(tag = tag) { "关闭推送失败" }
            }
        })
    }
}
