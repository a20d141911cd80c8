/*
 * Covers push registration, chosen from the phone's ROM, and a vendor notification click. It also
 * covers the settings switch and the screenshot guard. Registration is driven by calling
 * ThirdPartyManager.initialize directly, after Robolectric's build values have been changed where
 * needed. Results are checked both in SpHelper's stored values and in the teacher's account record
 * in the backend store. The notification test catches the activity that the broadcast starts and
 * hands its intent to the running activity.
 */
package com.evleto.cs.shared

import android.content.Intent
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.Backend
import backend.str
import backend.with
import com.evleto.cs.shared.push.ThirdPartyManager
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Push registration by the phone's ROM, a notification click, the settings switch, the screenshot guard. */
class PushTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on every call, so each check sees the account's latest stored values.
     */
    private fun teacher() = Backend.app.store.find("accounts", "account", "teacher")!!

    @Test
    fun registrationStoresTheRomsChannelAndUploadsTheToken() {
        // A start after agreeing to the privacy terms (PreduApp) registers: no vendor ROM here, so JPush.
        rule.loginAs("teacher")
        ThirdPartyManager.initialize()
        // On the default build, the push code gets the "jpush-" prefix and the channel is stored
        // as "default".
        rule.waitForApp { SpHelper.getPushCode().startsWith("jpush-") }
        assertEquals("default", SpHelper.getChannel())
        // The next start (PreduApp, the user agreed and is logged in) on an OPPO phone with ColorOS.
        ShadowBuild.setManufacturer("OPPO")
        ShadowSystemProperties.override("ro.build.version.opporom", "V13.0")
        ThirdPartyManager.initialize()
        // Waits on the backend record, so the token has been uploaded before the local values are
        // checked.
        rule.waitForApp { teacher().str("pushChannel") == "oppo" }
        assertEquals("oppo", SpHelper.getChannel())
        assertTrue(SpHelper.getPushCode().startsWith("oppo-"))
        // The code stored on the phone must equal the one uploaded to the account.
        assertEquals(SpHelper.getPushCode(), teacher().str("pushCode"))
    }

    @Test
    fun clickOnAVendorNotificationOpensTheMessage() {
        rule.loginAs("teacher")
        val msg = Backend.app.store.find("messages", "messageId", "MG03")!!
        // Sends the Xiaomi receiver's click action to this package, with the message record's
        // string form as the params extra.
        app.sendBroadcast(
            Intent(PushMessageReceiver.ACTION).setPackage(app.packageName).putExtra("type", PushMessageReceiver.CLICKED)
                .putExtra("message", MiPushMessage(extra = mapOf("params" to msg.toString())))
        )
        // The activity is started through the application, so the shadow application records it.
        rule.waitForApp { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.evleto.cs.shared.MainActivity", intent.component?.className)
        // onNewIntent is protected, hence the reflective call on the running activity.
        rule.runOnUiThread { ReflectionHelpers.callInstanceMethod<Any>(rule.activity, "onNewIntent", ClassParameter.from(Intent::class.java, intent)) }
        rule.waitForText("查看详情")
        rule.waitForText("请于本周五前提交月考分析。")
    }

    @Test
    fun settingsPushSwitchReachesTheVendorClient() {
        rule.loginAs("teacher")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("教师 · 朝阳校区")
        rule.topIcons()[0].performClick()
        rule.waitForText("推送开关")
        // The first switch on the settings page is the push switch.
        rule.onAllNodes(isToggleable())[0].performClick()
        // Stored only when JPush's switch answers success.
        rule.waitForApp { !SpHelper.getPushOpen() }
    }

    @Test
    fun loginWhoseScreenIsNotOneSecuresTheWindow() {
        // Changes the seeded account before login, so the login answer carries screen "0".
        Backend.app.store.update("accounts", "account", "teacher") { it.with("screen" to "0") }
        rule.loginAs("teacher")
        // Infix and binds tighter than !=, so this tests the FLAG_SECURE bit of the window's
        // flags.
        rule.waitForApp { rule.activity.window.attributes.flags and FLAG_SECURE != 0 }
    }
}
