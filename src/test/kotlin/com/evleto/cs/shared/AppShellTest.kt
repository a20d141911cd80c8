/*
 * End-to-end UI tests of the app shell, each driving the Compose UI through rule from AppTest
 * while an in-process Backend answers requests. Tests change the backend's store or sessions to
 * provoke particular server answers. They then check which screens appear and the login state kept
 * in SpUtils.
 */
package com.evleto.cs.shared

import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import backend.Backend
import backend.obj
import backend.with
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

class AppShellTest : AppTest() {
    /**
     * A getter, so each use reads the store of the current Backend.app.
     */
    private val store get() = Backend.app.store

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        // A password the teacher account does not have, so the error text comes from the server
        // and the login screen stays.
        rule.submitLogin("teacher", "654321")
        rule.waitForText("账号或密码错误")
        rule.onNodeWithText("欢迎进入智学").assertExists()
    }

    @Test
    fun staffWithTwoCampusesPicksOneThenSeesHome() {
        rule.submitLogin("headmaster")
        rule.waitForText("海淀校区", substring = true)
        rule.onNodeWithText("海淀校区", substring = true).performClick()
        rule.waitForText("我的")
        // onFirst is needed because assertExists on a single-node query fails when more than one
        // node matches.
        listOf("客户", "我的学员", "数据大屏", "战报").forEach { rule.onAllNodesWithText(it).onFirst().assertExists() }
        // Choosing 海淀校区 stores the campus id C02.
        assertEquals("C02", SpUtils.campusId)
    }

    @Test
    fun studentLogsInByPhone() {
        // student = true takes the student login path, with a phone number as the account.
        rule.loginAs("13800000001", student = true)
        rule.onNodeWithText("学习档案").assertExists()
    }

    @Test
    fun expiredTokenLeadsBackToLogin() {
        rule.loginAs("teacher")
        // Dropping every server session makes the app's token invalid at its next request.
        Backend.app.sessions.clear()
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("登录已失效，请重新登录")
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("欢迎进入智学")
        assertTrue(SpUtils.token.isBlank())
    }

    @Test
    fun limitedAccountReturnsToTheTimetableOnlyHome() {
        rule.loginAs("teacher")
        // Marks the account with teacherUse 705, after which the app's next request leads to the
        // unfinished roll-call notice.
        store.update("accounts", "account", "teacher") { it.with("teacherUse" to "705") }
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("您有未完成的点名，请先完成点名")
        rule.onNodeWithText("确定").performClick()
        // Waits up to 10 seconds for the 我的 tab to disappear once the app switches to the limited
        // home.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("我的")).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithText("课表").onFirst().assertExists()
    }

    @Test
    fun homeShowsTheUpdatePromptAndTheContractNotice() {
        // Inserts a non-forced android release whose content text is what the test waits for.
        store.insert("versions", obj("type" to "android", "version" to "9.0.0", "url" to "{base}uploads/app/app.apk",
            "content" to "新版本 9.0.0", "force" to "false"))
        rule.submitLogin("teacher")
        rule.waitForText("新版本 9.0.0")
        rule.waitForText("合同到期提醒")
    }

    @Test
    fun debugPageLogsInWithATokenThroughLoginEA() {
        val token = runBlocking {
            // Gets a token straight from the API through Koin, outside the UI. The !! operators
            // fail the test if login returns no data or no token.
            GlobalContext.get().get<CommonsApi>().login(LoginRequest.create("teacher", "123456", false)).data!!.token!!
        }
        rule.onNodeWithText("同意并进入").performClick()
        rule.waitForText("欢迎进入智学")
        // Negating hasText with an empty substring matches nodes that have no text, so this picks
        // the first clickable node without text.
        val logo = rule.onAllNodes(hasClickAction() and !hasText("", substring = true))[0]
        // Fifteen taps, each within two seconds of the last, open the debug page; a slow tap starts
        // the count again, so tap on until it opens.
        repeat(45) { if (rule.onAllNodes(hasText("调试")).fetchSemanticsNodes().isEmpty()) logo.performClick() }
        rule.waitForText("调试")
        // The first field takes the id and the second takes the token fetched above.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("T10001")
        fields[1].performTextInput(token)
        rule.onNodeWithText("登录").performClick()
        rule.waitForText("我的")
    }

    @Test
    fun agreementLinkOpensTheWebPage() {
        rule.onNodeWithText("同意并进入").performClick()
        rule.waitForText("欢迎进入智学")
        // The link is a child of the text node and is clicked through its OnClick semantics
        // action.
        rule.onNodeWithText("《用户协议》", substring = true).onChildren()[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForText("用户协议")
        // The web view loads asynchronously, so the test waits for its URL.
        rule.waitUntil(10_000) { rule.webViewUrl() == "${TestBackend.base}o2o/fw.html" }
    }

    @Test
    fun privacyPageLinksFollowTheServersUrlConfig() {
        // The link's target, as the page's text carries it (a tap reads it there; Robolectric lays the text out without widths).
        fun target() = rule.onNodeWithText("《隐私政策》", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text][0].let { it.getStringAnnotations("隐私政策", 0, it.length).single().item }
        // Polls because the URL config arrives from the server after the page shows; single()
        // fails unless exactly one annotation is tagged 隐私政策.
        rule.waitUntil(10_000) { target() == "${TestBackend.base}o2o/privacy.html" }
    }

    @Test
    fun logOutFromSettingsClearsTheLogin() {
        rule.loginAs("teacher")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("王老师")
        rule.topIcons()[0].performClick() // the settings icon, right of the bell
        rule.waitForText("退出登录")
        // Back on Home, the contract notice closed at login stays closed: Home asks again for the
        // unread count (on return and on its personal tab), no more for the contract date.
        val unread = Backend.app.answered["message/unReadTotal"] ?: 0
        rule.back()
        rule.waitForApp { (Backend.app.answered["message/unReadTotal"] ?: 0) >= unread + 2 }
        rule.onNodeWithText("合同到期提醒").assertDoesNotExist()
        rule.topIcons()[0].performClick()
        rule.waitForText("退出登录")
        // Logging out asks for confirmation before the token is cleared.
        rule.onNodeWithText("退出登录").performClick()
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("欢迎进入智学")
        assertTrue(SpUtils.token.isBlank())
        rule.onNodeWithText("登录").performClick() // the form keeps the account, password and tick
        rule.waitForText("合同到期提醒") // shows again
    }
}
