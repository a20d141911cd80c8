package com.evleto.cs.shared_student

import com.evleto.cs.shared.toastEnds
import com.evleto.cs.shared.webViewUrl
import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import backend.Backend
import backend.SmsOutbox
import backend.str
import backend.strings
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.TestBackend
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.uploadPicture
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The student's jobs J48–J52, entered through the login screen and the app's own navigation. */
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
        // Tomorrow's course is not on today's list; the week row counts today's three.
        rule.onNodeWithText("七年级语文阅读班").assertDoesNotExist()
        rule.waitForText("3节")
        val dayList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        rule.onNode(dayList and hasAnyDescendant(hasText("七年级数学提高班")))
            .performScrollToNode(hasText("物理实验直播课"))
        rule.onNodeWithText("物理实验直播课").performClick()
        assertEquals("${TestBackend.base}uploads/live/L02", browserOpened())
    }

    /**
     * Lets a shown toast run out: the app shows no other toast until its 2 s end, and it covers
     * the bottom of the screen. Its timer runs on the main looper, whose clock only moves here.
     */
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
        rule.waitUntil(10_000) { rule.webViewUrl() == "${TestBackend.base}uploads/replay/L01-1.mp4" }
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
        rule.toastEnds()
        val code = rule.onAllNodes(hasSetTextAction()).onLast()
        code.performTextInput("000000")
        // A negative amount is refused before anything is sent.
        val amount = rule.onAllNodes(hasSetTextAction()).onFirst()
        amount.performTextReplacement("-1")
        rule.onNodeWithText("兑换").performClick()
        rule.waitForText("请输入正确的兑换数量")
        rule.toastEnds()
        amount.performTextReplacement("")
        rule.onNodeWithText("兑换").performClick()
        rule.waitForText("验证码错误")
        rule.toastEnds()
        code.performTextClearance()
        code.performTextInput(SmsOutbox.lastCode(student)!!)
        rule.onNodeWithText("兑换").performClick()
        rule.waitForText("兑换申请已提交")
        rule.waitFor(hasText("课表"))
        openPersonalFunction("积分兑换")
        rule.waitForText("200")
        rule.onNodeWithText("60").assertExists()
        rule.waitForText("待核销")
        // While that redemption waits to be written off, another one is not offered.
        rule.onNodeWithText("申请兑换").performClick()
        rule.waitForText("您有一笔兑换正在核销，核销后可再次兑换")
    }

    /** A small PNG in the app's cache, offered as the photo picker's pick. */
    @Test
    fun aComplaintWithOnePictureIsStoredAndAnEmptyOneRefused() {
        rule.loginAs(student, student = true)
        openPersonalFunction("投诉建议")
        rule.waitForText("上传图片")
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("请输入反馈意见或者上传相关图片")
        rule.toastEnds()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("教室空调太冷")
        rule.uploadPicture()
        // The picked picture's tile shows its time once it is compressed and listed.
        rule.waitFor(SemanticsMatcher("a picture's time") { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("""\d{4}-\d\d-\d\d \d\d:\d\d""").matches(it.text.take(16)) }
        })
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("提交成功")
        val stored = Backend.app.store.where("complaints", "personCode" to "S09001").single()
        assertEquals("教室空调太冷", stored.str("content"))
        val key = stored.strings("imgs").single().substringAfter("/uploads/")
        assertTrue(key.startsWith("violate/") && Backend.app.oss.containsKey(key))
    }
}
