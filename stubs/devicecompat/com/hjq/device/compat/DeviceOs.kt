// Stand-in for DeviceCompat's DeviceOs (com.github.getActivity:DeviceCompat), which is not served here:
// the ROM checks the push code calls, read from android.os.Build and the ROM's system properties.
package com.hjq.device.compat

import android.os.Build

object DeviceOs {
    /** A system property, "" when unset (android.os.SystemProperties is hidden: reached by reflection). */
    private fun prop(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    } catch (e: Exception) {
        ""
    }

    private fun maker(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, ignoreCase = true) }

    fun isHyperOs() = prop("ro.mi.os.version.name").isNotEmpty()

    fun isMiui() = prop("ro.miui.ui.version.name").isNotEmpty()

    fun isHarmonyOs() = maker("HUAWEI") && prop("hw_sc.build.platform.version").isNotEmpty()

    fun isEmui() = prop("ro.build.version.emui").isNotEmpty()

    fun isRealmeUi() = maker("realme") && prop("ro.build.version.realmeui").isNotEmpty()

    fun isColorOs() = prop("ro.build.version.opporom").isNotEmpty() || prop("ro.build.version.oplusrom").isNotEmpty()

    fun isOriginOs() = prop("ro.vivo.os.build.display.id").contains("OriginOS", ignoreCase = true)

    fun isFuntouchOs() = prop("ro.vivo.os.build.display.id").contains("Funtouch", ignoreCase = true)

    fun isMagicOs() = maker("HONOR") && prop("ro.build.version.magic").isNotEmpty()
}
