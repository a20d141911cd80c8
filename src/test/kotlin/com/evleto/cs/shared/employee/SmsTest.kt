/*
 * Drives the SMS return-visit screens through the Compose test rule and checks both what they show
 * and what the Backend store holds afterwards. Every test starts with openSmsLogin, which logs in
 * as the counselor and waits for the SMS account name. smsLogin then types into the first editable
 * field and taps 登录, so it works only once that login page is on screen. The send test relies on
 * the seeded store: one existing smsRecords row, a balance of 50, and a first phone book whose 移动
 * list has two numbers.
 */
package com.evleto.cs.shared.employee

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import backend.Backend
import backend.str
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.back
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.toastEnds
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J64 the SMS account login (F23) and J65 batch SMS, as the study manager uses them. */
class SmsTest : AppTest() {
    /**
     * A getter, so every access reads Backend.app.store anew instead of keeping the value from
     * when the test object was built.
     */
    private val store get() = Backend.app.store

    private fun openSmsLogin() {
        rule.loginAs("counselor")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("短信回访")
        rule.onNodeWithText("短信回访").performClick()
        rule.waitForText("cy-sms01")
    }

    private fun smsLogin(pwd: String) {
        // The password box is taken as the first node with a set-text action. Replacement clears
        // whatever was typed before, so a second attempt overwrites the refused password.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(pwd)
        rule.onNodeWithText("登录").performClick()
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneShowsTheBalance() {
        openSmsLogin()
        rule.waitForText("朝阳校区")
        smsLogin("123456")
        rule.waitForText("短信密码错误")
        // After the refusal there may be no balance label, because it appears only once a login
        // succeeds.
        assertTrue(rule.onAllNodesWithText("短信余额: ").fetchSemanticsNodes().isEmpty())
        rule.toastEnds()
        smsLogin("sms8888")
        rule.waitForText("短信余额: ")
        rule.waitForText("50")
        // The accepted password is kept in SpUtils, which is why it can be read back here.
        assertEquals("sms8888", SpUtils.getSMSPwd())
    }

    @Test
    fun sendWithinTheBalanceIsStoredAndListedAndUnsignedIsRefused() {
        openSmsLogin()
        smsLogin("sms8888")
        rule.waitForText("短信余额: ")
        // The book of first-year parents, its China Mobile numbers: two.
        rule.onNodeWithText("选择").performClick()
        rule.waitForText("请选择号码簿")
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("初一家长(3个)")
        rule.onNodeWithText("移动").performClick()
        // Two numbers at 1 each gives a cost of 2, which is the amount later taken off the
        // balance.
        rule.waitForText("2 * 1 = 2", substring = true)
        // Tapping the send mode already chosen keeps it.
        rule.onNodeWithText("定时发送").performClick()
        rule.waitForText("日期：", substring = true)
        rule.onNodeWithText("定时发送").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("日期：", substring = true).assertExists()
        rule.onNodeWithText("立即发送").performClick()
        // Switching to 立即发送 removes the date row. waitUntil polls for up to ten seconds until no
        // such node is left.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("日期：", substring = true).fetchSemanticsNodes().isEmpty() }
        val content = rule.onAllNodes(hasSetTextAction()).onFirst()
        content.performTextReplacement("周六家长会拒收请回复R")
        rule.onNodeWithText("发送").performClick()
        rule.waitForText("短信内容未包含签名，签名只能是中文，请用【】包裹")
        // The unsigned text is refused before anything is stored, so the count stays at the single
        // seeded record.
        assertEquals(1, store.all("smsRecords").size)
        rule.toastEnds()
        content.performTextReplacement("【智学教育】周六家长会拒收请回复R")
        rule.onNodeWithText("发送").performClick()
        rule.waitForText("发送成功")
        // single fails the test if the signed text was stored twice or not at all.
        val sent = store.all("smsRecords").single { it.str("content") == "【智学教育】周六家长会拒收请回复R" }
        assertEquals("2X1", sent.str("phoneCount"))
        // The balance falls by the cost of the send: 50 minus 2 × 1 leaves 48.
        assertEquals("48", store.find("smsAccounts", "personCode", "E21001")!!.str("balance"))
        // Signing in again shows the lowered balance, and the send is among the records.
        rule.toastEnds()
        rule.back()
        rule.waitForText("cy-sms01")
        // No password is typed this time, so the second login rests on the one accepted earlier.
        rule.onNodeWithText("登录").performClick()
        rule.waitForText("48")
        rule.onNodeWithText("发送记录").performClick()
        rule.waitForText("【智学教育】周六家长会拒收请回复R")
    }
}
