/*
 * Resets student 13800000001's password through the forgot-password screen. The test reads the
 * texted code from SmsOutbox, the backend's record of sent codes. The result is checked by logging
 * in directly through CommonsApi with the old and the new password.
 */
package com.evleto.cs.shared

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.SmsOutbox
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.junit.Test

/** Resetting a student's password by SMS code from the login screen's "forgot" link. */
class PwdTest : AppTest() {
    /**
     * Starts from a fresh install: presses the agreement button without checking for it, then
     * requests a code.
     */
    private fun requestCode() {
        rule.onNodeWithText("同意并进入").performClick()
        rule.waitForText("欢迎进入智学")
        rule.onNodeWithText("学员").performClick()
        rule.onNodeWithText("忘记密码").performClick()
        rule.waitForText("您的登录密码忘记啦？")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("13800000001")
        rule.onNodeWithText("发送验证码").performClick()
        rule.waitForText("请再次输入新密码")
        // Lets the send-code toast's two seconds pass, so it does not hold the screen while the
        // fields are filled.
        rule.toastEnds()
    }

    private fun submit(code: String) {
        // The reset page's text fields, in order: the code, the new password and its confirmation.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(code)
        fields[1].performTextInput("new123456")
        fields[2].performTextInput("new123456")
        rule.onNodeWithText("确定").performClick()
    }

    @Test
    fun resetWithTheTextedCodeThenOnlyTheNewPasswordLogsIn() {
        requestCode()
        // Uses the last code sent to this number.
        submit(SmsOutbox.lastCode("13800000001")!!)
        rule.waitForText("欢迎进入智学")
        val api = GlobalContext.get().get<CommonsApi>()
        runBlocking {
            // After the reset the old password gets 702 and only the new one gets 200.
            assertEquals("702", api.login(LoginRequest.create("13800000001", "123456", true)).status)
            assertEquals("200", api.login(LoginRequest.create("13800000001", "new123456", true)).status)
        }
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        requestCode()
        // Uses 000000, or 111111 if 000000 is the code actually sent, so the code is always wrong.
        submit("000000".takeIf { it != SmsOutbox.lastCode("13800000001") } ?: "111111")
        rule.waitForText("验证码错误")
    }
}
