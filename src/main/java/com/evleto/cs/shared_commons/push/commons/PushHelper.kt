/*
 * Picks one push provider per device by testing the operating system with DeviceOs, and forwards
 * initialize, enable and disable calls to that provider's helper. It also opens the main screen
 * for a notification payload. All three dispatchers test the same conditions in the same order and
 * fall back to JpushHelper, so a device reaches the same helper in each. Only initialization also
 * stores a channel string, which PushCodeHelper uses as its default channel.
 */
package com.evleto.cs.shared_commons.push.commons

import android.app.Application
import android.content.Context
import android.content.Intent

import com.hjq.device.compat.DeviceOs
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.push.honor.HonorHelper
import com.evleto.cs.shared_commons.push.huawei.HuaweiHelper
import com.evleto.cs.shared_commons.push.jpush.JpushHelper
import com.evleto.cs.shared_commons.push.mi.MiHelper
import com.evleto.cs.shared_commons.push.oppo.OppoHelper
import com.evleto.cs.shared_commons.push.vivo.VivoHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper

object PushHelper {
    var showPushLog = Platform.showLog

    /**
     * Null or blank extras are ignored. Otherwise the raw string is passed under the key "data" to
     * the main activity, named explicitly by class.
     */
    fun handleExtras(context: Context, extras: String?) {
        if (extras.isNullOrBlank()) return
        try {
            val intent = Intent()
            intent.putExtra("data", extras)
            intent.setClassName(
                "com.evleto.cs",
                "com.evleto.cs.shared.MainActivity"
            )
            // Needed because the context may be an Application rather than an Activity, and
            // starting an activity from such a context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Failures such as an unresolvable activity are logged here and not rethrown.
            context.startActivity(intent)
        } catch (e: Exception) {
            if (Platform.showLog) Log.log.e(e, "MyTag") { "跳转到消息页面出错" + e.message }
        }
    }

    /**
     * 按设备系统初始化对应的推送
     */
    fun initPushServiceNew(app: Application) {
        // The first true branch wins. For example, a device where both isEmui and isMagicOs report
        // true gets the helper of the earlier branch, not HonorHelper.
        when {
            //  判断是否是 MIUI 系统
            DeviceOs.isHyperOs() || DeviceOs.isMiui() -> {
                MiHelper.initPush(app)
                // This channel becomes PushCodeHelper's default, so a code reported before this
                // runs carries whatever channel was stored earlier.
                SpHelper.saveChannel("xiaomi")
            }

            //  判断是否是 HarmonyOS 系统
            DeviceOs.isHarmonyOs() || DeviceOs.isEmui() -> {
                HuaweiHelper.initPush(app)
                SpHelper.saveChannel("huawei")
            }

            //  判断是否是 ColorOS 系统
            DeviceOs.isRealmeUi() || DeviceOs.isColorOs() -> {
                OppoHelper.initPush(app)
                SpHelper.saveChannel("oppo")
            }

            //  判断是否是 OriginOS 系统
            DeviceOs.isOriginOs() || DeviceOs.isFuntouchOs() -> {
                VivoHelper.initPush(app)
                SpHelper.saveChannel("vivo")
            }

            DeviceOs.isMagicOs() -> {
                HonorHelper.initPush(app)
                SpHelper.saveChannel("honor")
            }

            else -> {
                // Any system that no check above matches uses JpushHelper and is saved as
                // "default".
                JpushHelper.initPush(app)
                SpHelper.saveChannel("default")
            }
        }

    }

    /**
     * 开启推送
     */
    fun turnOnPush(app: Application) {
        // Conditions and order mirror initPushServiceNew, so the provider switched on is the one
        // that was initialized. Reordering either block could enable an uninitialized helper.
        when {
            //  判断是否是 MIUI 系统
            DeviceOs.isHyperOs() || DeviceOs.isMiui() -> MiHelper.turnOnPush(app)

            //  判断是否是 HarmonyOS 系统
            DeviceOs.isHarmonyOs() || DeviceOs.isEmui() -> HuaweiHelper.turnOnPush(app)

            //  判断是否是 ColorOS 系统
            DeviceOs.isRealmeUi() || DeviceOs.isColorOs() -> OppoHelper.turnOnPush(app)

            //  判断是否是 OriginOS 系统
            DeviceOs.isOriginOs() || DeviceOs.isFuntouchOs() -> VivoHelper.turnOnPush(app)

            DeviceOs.isMagicOs() -> HonorHelper.turnOnPush(app)
            else -> JpushHelper.turnOnPush(app)
        }
    }

    /**
     * 关闭推送
     */
    fun turnOffPush(app: Application) {
        // Uses the same branch order as initPushServiceNew, so the provider switched off is the
        // one that was initialized.
        when {
            //  判断是否是 MIUI 系统
            DeviceOs.isHyperOs() || DeviceOs.isMiui() -> MiHelper.turnOffPush(app)

            //  判断是否是 HarmonyOS 系统
            DeviceOs.isHarmonyOs() || DeviceOs.isEmui() -> HuaweiHelper.turnOffPush(app)

            //  判断是否是 ColorOS 系统
            DeviceOs.isRealmeUi() || DeviceOs.isColorOs() -> OppoHelper.turnOffPush(app)

            //  判断是否是 OriginOS 系统
            DeviceOs.isOriginOs() || DeviceOs.isFuntouchOs() -> VivoHelper.turnOffPush(app)

            DeviceOs.isMagicOs() -> HonorHelper.turnOffPush(app)
            else -> JpushHelper.turnOffPush(app)
        }
    }

}
