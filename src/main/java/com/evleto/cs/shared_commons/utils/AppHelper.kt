/*
 * Gathers app and device identity values: the package name and file-provider authority, a device
 * fingerprint and its SHA-256 id, the Android ID, version strings and a Base64 maker string. Most
 * values are lazy and read from preduApp, so preduApp must be set before they are first read.
 * deviceInfo is built from Build fields alone, when the object is first loaded. currentActivity is
 * shared state kept current by the callback from initActivity: it is set on resume and cleared on
 * pause.
 */
package com.evleto.cs.shared_commons.utils

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.evleto.cs.shared_commons.preduApp
import io.ktor.util.encodeBase64
import java.security.MessageDigest

object AppHelper {

    val packageName: String by lazy { preduApp.packageName }

    val authority: String by lazy { "$packageName.fileProvider" }

    /**
     * 获取设备信息
     */
    val deviceInfo =
        "" + Build.BRAND.ifBlank { "1" } + Build.MANUFACTURER.ifBlank { "2" } + Build.MODEL.ifBlank { "3" } +
            Build.DEVICE.ifBlank { "4" } + Build.BOARD.ifBlank { "5" } + Build.HARDWARE.ifBlank { "6" } +
            Build.PRODUCT.ifBlank { "7" } + Build.ID.ifBlank { "8" } +
            Build.SUPPORTED_ABIS.joinToString("").ifBlank { "9" }

    /**
     * 获取唯一ID
     */
    val deviceId: String by lazy {
        // Each of the 32 digest bytes becomes two lowercase hex digits, so the id is 64
        // characters. It depends only on deviceInfo, so the same Build values always give the same
        // id.
        MessageDigest.getInstance("SHA-256").digest(deviceInfo.toByteArray()).joinToString("") {
            "%02x".format(it)
        }
    }

    /**
     * Holds a ComponentActivity only between its resume and the next pause. It is null otherwise,
     * and also before initActivity runs.
     */
    var currentActivity: ComponentActivity? = null

    /**
     * 在 Application 中配置 监听 currentActivity
     */
    fun initActivity(app: Application) {
        // Must run once from the Application; until then currentActivity stays null.
        app.registerActivityLifecycleCallbacks(object : DefaultActivityLifecycleCallback {
            override fun onActivityResumed(activity: Activity) {
                if (activity is ComponentActivity) {
                    currentActivity = activity
                }
            }

            // Any pause clears the value, even for an activity that was never stored, so it stays
            // null until the next resume.
            override fun onActivityPaused(activity: Activity) {
                currentActivity = null
            }
        })
    }


    /**
     * 获取应用版本
     */
    val appVersion: String
        get() = try {
            // A null versionName or any lookup failure gives "".
            preduApp.packageManager.getPackageInfo(preduApp.packageName, 0).versionName
                ?: ""
        } catch (e: Exception) {
            ""
        }

    /**
     * 获取用户手机系统应用信息
     */
    val phoneInfo: String by lazy {
        "${Build.VERSION.SDK_INT}(${Build.VERSION.RELEASE}),${Build.MANUFACTURER}(${Build.MODEL}),$bitStr"
    }

    /**
     * Reports the current process, so phoneInfo ends like "34(14),Maker(Model),64".
     */
    private val bitStr get() = if (Process.is64Bit()) "64" else "32"

    /**
     * A blank Android ID is replaced by "####".
     */
    val androidId: String by lazy {
        Settings.Secure.getString(preduApp.contentResolver, Settings.Secure.ANDROID_ID)
            .let { if (it.isBlank()) "####" else it }
    }

    /**
     * Being inline, it is rebuilt on each read: six comma-joined Build fields, then
     * Base64-encoded.
     */
    inline val manufacturerInfo: String
        get() = buildString {
            append(android.os.Build.BRAND)
            append(",")
            append(android.os.Build.MANUFACTURER)
            append(",")
            append(android.os.Build.MODEL)
            append(",")
            append(android.os.Build.DEVICE)
            append(",")
            append(android.os.Build.BOARD)
            append(",")
            append(android.os.Build.PRODUCT)
        }.encodeBase64()
}
