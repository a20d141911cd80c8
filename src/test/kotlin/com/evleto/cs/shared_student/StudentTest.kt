package com.evleto.cs.shared_student

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import backend.SmsOutbox
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.TestBackend
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForText
import androidx.compose.ui.test.hasText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StudentTest : AppTest() {
    private val student = "13800000001"

    /** The address of the first browser (ACTION_VIEW) intent the app starts, skipping others (permission requests). */
    private fun browserOpened(): String? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var url: String? = null
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.let { url = it.dataString }
            url != null
        }
        return url
    }

    @Test
    fun timetableListsTheDaysCoursesAndJoinsALiveClassInTheBrowser() {
        rule.loginAs(student, student = true)
        rule.waitForText("七年级数学提高班")
        rule.onNodeWithText("英语阅读直播课").assertExists()
        // Tomorrow's course is not on today's list.
        rule.onNodeWithText("七年级语文阅读班").assertDoesNotExist()
        rule.onNodeWithText("物理实验直播课").performClick()
        assertEquals("${TestBackend.base}uploads/live/L02", browserOpened())
    }

    /**
     * Lets a shown toast run out: the app shows no other toast until its 2 s end, and it covers
     * the bottom of the screen. Its timer runs on the main looper, whose clock only moves here.
     */
    private fun toastEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        rule.mainClock.advanceTimeBy(2_100)
        rule.waitForIdle()
    }

    /** The address the in-app web page's WebView last loaded, or null. */
    private fun webViewUrl(): String? {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
    }

    /** Opens a personal function from the personal tab, as a user does. */
    private fun openPersonalFunction(name: String) {
        rule.onNodeWithText("我的").performClick()
        rule.waitForText(name)
        rule.onNodeWithText(name).performClick()
    }

    @Test
    fun aRecordedCourseOpensItsLearningTrace() {
        rule.loginAs(student, student = true)
        rule.waitForText("七年级数学提高班")
        rule.onNodeWithText("七年级数学提高班").performClick()
        rule.waitForText("课堂专注，计算步骤需更细致")
        rule.onNodeWithText("课后作业").assertExists()
    }

    @Test
    fun aReplayOpensInTheWebPage() {
        rule.loginAs(student, student = true)
        rule.waitForText("英语阅读直播课")
        rule.onNodeWithText("英语阅读直播课").performClick()
        rule.waitForText("时长 45分钟")
        rule.onNodeWithText("时长 38分钟").assertExists()
        rule.onNodeWithText("时长 45分钟").performClick()
        rule.waitUntil(10_000) { webViewUrl() == "${TestBackend.base}uploads/replay/L01-1.mp4" }
    }

    @Test
    fun redeemingWithTheRightCodeLowersTheBalanceAndAWrongCodeIsRefused() {
        rule.loginAs(student, student = true)
        openPersonalFunction("积分兑换")
        rule.waitForText("累计获得")
        rule.waitForText("260")
        rule.onNodeWithText("160").assertExists()
        rule.onNodeWithText("课堂表现优秀").assertExists()
        rule.onNodeWithText("申请兑换").performClick()
        rule.waitForText("可兑换1张")
        rule.onNodeWithText("验证码").performClick()
        rule.waitUntil(10_000) { SmsOutbox.lastCode(student) != null }
        rule.waitForText("验证码已发送")
        toastEnds()
        val code = rule.onAllNodes(hasSetTextAction()).onLast()
        code.performTextInput("000000")
        rule.onNodeWithText("兑换").performClick()
        rule.waitForText("验证码错误")
        toastEnds()
        code.performTextClearance()
        code.performTextInput(SmsOutbox.lastCode(student)!!)
        rule.onNodeWithText("兑换").performClick()
        rule.waitForText("兑换申请已提交")
        rule.waitFor(hasText("课表"))
        openPersonalFunction("积分兑换")
        rule.waitForText("200")
        rule.onNodeWithText("60").assertExists()
        rule.onNodeWithText("待核销").assertExists()
    }

    @Test
    fun aComplaintIsRefusedEmptyAndStoredWithText() {
        rule.loginAs(student, student = true)
        openPersonalFunction("投诉建议")
        rule.waitForText("反馈意见")
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("请输入反馈意见或者上传相关图片")
        toastEnds()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("教室空调太冷")
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("提交成功")
    }
}
