/*
 * Walks the teacher's quality records, violation lists and audit queues, all entered from the 我的
 * page through open. Each change is then checked in the Backend store through record. Some tests
 * insert extra rows into the store before logging in, so the screens load them with the seeded
 * data. Tabs that sit inside a horizontal pager are reached through tab, which picks the copy on
 * screen and fires its click action directly.
 */
package com.evleto.cs.shared.quality

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.Backend
import backend.list
import backend.obj
import backend.str
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.TestBackend
import com.evleto.cs.shared.back
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.uploadPicture
import com.evleto.cs.shared.toastEnds
import com.evleto.cs.shared.topIcons
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared.webViewUrl
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** Quality records, violations and appeals as the teacher reaches them from the personal page. */
class QualityTest : AppTest() {

    /**
     * account defaults to the teacher. entry is tapped on the personal page, and shows is then
     * awaited on the screen it opens.
     */
    private fun open(entry: String, shows: String, account: String = "teacher") {
        rule.loginAs(account)
        rule.onNodeWithText("我的").performClick()
        rule.waitForText(entry)
        rule.onNodeWithText(entry).performClick()
        rule.waitForText(shows)
    }

    /**
     * Finds one row by a field value. !! fails the test when no row matches.
     */
    private fun record(coll: String, field: String, id: String) = Backend.app.store.find(coll, field, id)!!

    @Test
    fun qualityListShowsTheTeachersRecordsAndExemptingOneTakesItOff() {
        open("质量记录", "李小雨-3-课堂记录")
        rule.onNodeWithText("张明-2-学习档案").assertExists()
        rule.onNodeWithText("张明-回访记录").assertDoesNotExist()
        rule.onNodeWithText("王芳-检测报告").performClick()
        rule.waitForText("期中检测报告逾期未上传")
        rule.onNodeWithText("申述").performClick()
        rule.waitForText("确认豁免后将使用一次豁免权，是否确认？")
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("李小雨-3-课堂记录")
        // The exempted record leaves the list while the rest of it stays.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("王芳-检测报告")).fetchSemanticsNodes().isEmpty() }
        // QA02 is the row behind 王芳-检测报告, and exempting it stores exempt as "1".
        assertEquals("1", record("quality", "rowId", "QA02").str("exempt"))
    }

    @Test
    fun aQualityRecordShowsTheArchiveRecordOrTestPaperItNames() {
        // One added here names a record of 李小雨's archive; the shipped 王芳-检测报告 names her paper.
        Backend.app.store.insert("quality", obj("rowId" to "QA09", "personCode" to "T10001", "content" to "报告已补交",
            "count" to "", "messageContent" to "学习报告已补交", "recordName" to "学习报告", "recordTime" to LocalDate.now().toString(),
            "studentName" to "李小雨", "recordId" to "R03"))
        // The inserted row, which has an empty count, is listed as 李小雨-学习报告.
        open("质量记录", "李小雨-学习报告")
        rule.onNodeWithText("李小雨-学习报告").performClick()
        rule.waitForText("上传报告")
        rule.back()
        rule.waitForText("王芳-检测报告")
        rule.onNodeWithText("王芳-检测报告").performClick()
        rule.waitForText("期中语文")
        rule.onNodeWithText("查看检测要求").performClick()
        rule.waitForText("教学服务要求")
        // The requirements page is a WebView. waitUntil polls until it has loaded service.html
        // from the test backend's base URL.
        rule.waitUntil(10_000) { rule.webViewUrl() == "${TestBackend.base}o2o/service.html" }
    }

    @Test
    fun violationTabsAndTheFilterNarrowTheList() {
        open("违规纪律", "迟到")
        rule.onNodeWithText("月考分析逾期").assertExists()
        // The default tab lists only violations still to be appealed. 检测未批改 is shown under 申诉中
        // instead.
        rule.onNodeWithText("检测未批改").assertDoesNotExist()
        rule.onNodeWithText("申诉中").performClick()
        rule.waitForText("检测未批改")
        rule.onNodeWithText("待申诉").performClick()
        rule.waitForText("月考分析逾期")
        // The first top icon opens the filter that offers the violation kinds.
        rule.topIcons()[0].performClick()
        rule.waitForText("月考分析")
        rule.onNodeWithText("月考分析").performClick()
        rule.onNodeWithText("确定").performClick()
        // Choosing 月考分析 leaves out 迟到 but keeps 月考分析逾期.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("迟到")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("月考分析逾期").assertExists()
    }

    @Test
    fun anAppealWithOnePictureMovesTheViolationToAppealing() {
        open("违规纪律", "迟到")
        rule.onNodeWithText("迟到").performClick()
        rule.waitForText("上课迟到 10 分钟")
        rule.onNodeWithText("申诉").performClick()
        rule.waitForText("上传申诉图片")
        // The appeal text goes into the first editable field.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("当天堵车，已提前告知")
        rule.uploadPicture()
        // The picture's entry shows text containing the current year, and waiting for it makes
        // sure the picture is in the form before sending.
        rule.waitFor(hasText(LocalDate.now().year.toString(), substring = true), 10_000)
        // The title reads 申诉 too: the button is the last.
        rule.onAllNodes(hasText("申诉")).onLast().performClick()
        // The appeal page closes once the send succeeds. Up to 15 seconds are allowed because it
        // includes the upload.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("上传申诉图片")).fetchSemanticsNodes().isEmpty() }
        val v = record("violations", "vrCode", "VR01")
        // type "2" is the state that puts the violation under 申诉中.
        assertEquals("2", v.str("type"))
        assertEquals("当天堵车，已提前告知", v.str("appealText"))
        assertEquals(1, v.list("imgs").size)
        rule.back()
        rule.waitForText("申诉中")
        rule.onNodeWithText("申诉中").performClick()
        rule.waitForText("迟到")
    }

    @Test
    fun auditQueuesListWhatTheTeacherAudits() {
        open("我的审核", "学期表彰")
        rule.onNodeWithText("本次未考试").performClick()
        rule.waitForText("第三单元检测", substring = true)
        // The pending 本次未考试 queue holds 第三单元检测 but not 周测, which appears under 审核通过.
        rule.onAllNodesWithText("周测", substring = true).fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }
        rule.onNodeWithText("其他原因").assertExists() // the tags name the type
        tab("审核通过")
        rule.waitForText("周测")
        rule.onNodeWithText("周测").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForText(LocalDate.now().minusDays(9).toString()) // its publish day: it opens (its class is known)
    }

    /**
     * Each page of the pager has its tabs (those off screen unplaced or beside it): the one on screen,
     * by its click action (touches on a pager's second page do not reliably reach it under Robolectric).
     */
    private fun tab(name: String) {
        // Each page of the pager can hold a copy of the tab's text.
        val tabs = rule.onAllNodesWithText(name)
        val width = rule.onRoot().fetchSemanticsNode().size.width
        // The copy chosen has a width and a left edge in [0, root width). On a root 1080 wide, a
        // copy at left 1080 belongs to the next page and is skipped.
        tabs[tabs.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.width > 0f && it.boundsInRoot.left in 0f..<width.toFloat() }]
            .performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun anotherRoleHasNoHonourTabAndSeesOnlyItsOwnRequests() {
        open("我的审核", "本次未考试", account = "supervisor")
        rule.onNodeWithText("学期表彰").assertDoesNotExist()
        rule.onNodeWithText("本次未考试").performClick()
        rule.waitForText("周测")
        rule.onNodeWithText("第三单元检测").assertDoesNotExist()
        rule.onNodeWithText("周测").performClick()
        rule.waitForText("通过")
    }

    @Test
    fun rejectingANotTestedRequestNeedsANoteAndTakesItOffThePendingQueue() {
        open("我的审核", "学期表彰")
        rule.onNodeWithText("本次未考试").performClick()
        rule.waitForText("第三单元检测")
        rule.onNodeWithText("第三单元检测").performClick()
        rule.waitForText("学员生病请假，未参加检测")
        rule.onNodeWithText("拒绝").performClick()
        // A rejection with no note is refused before any confirmation is asked.
        rule.waitForText("审核备注不能为空")
        rule.toastEnds()
        // The note field is the last editable field on the page.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("请补交病假条")
        rule.onNodeWithText("拒绝").performClick()
        rule.waitForText("确定拒绝该审批吗？")
        // While the dialog is up, more than one 确定 exists, and the dialog's button is taken as the
        // last of them.
        rule.onAllNodesWithText("确定").onLast().performClick()
        rule.waitForText("月考")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("第三单元检测")).fetchSemanticsNodes().isEmpty() }
        // audit "2" together with the note marks UT01 as rejected.
        assertEquals("2" to "请补交病假条", record("papers", "taskId", "UT01").let { it.str("audit") to it.str("auditNote") })
        rule.onNodeWithText("月考").performSemanticsAction(SemanticsActions.OnClick) // see tab()
        rule.waitForText("通过")
        rule.back()
        rule.waitForText("月考")
        tab("审核拒绝") // reopened, the request shows the note it was rejected with
        rule.waitForText("第三单元检测")
        rule.onNodeWithText("第三单元检测").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForText("请补交病假条")
    }
}
