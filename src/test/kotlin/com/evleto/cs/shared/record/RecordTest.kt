/*
 * Exercises the learning-record screens for the student and the counselor, plus the teacher's
 * approval from a message. Results are checked in the Backend store's arches and papers
 * collections. Helpers choose among duplicate or text-less nodes by their bounds: iconBeside finds
 * the icon on a label's row, and submitOnScreen fires the 提交 of the visible pager page.
 * pickOnePicture feeds a picture through the album picker and waits until it is in the form. Tests
 * that need rows the seed lacks insert them before logging in, and waitForApp holds until the
 * store reflects a submit before it is read.
 */
package com.evleto.cs.shared.record

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import backend.Backend
import backend.obj
import backend.str
import backend.with
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.back
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.openMessages
import com.evleto.cs.shared.pickPicture
import com.evleto.cs.shared.toastEnds
import com.evleto.cs.shared.topIcons
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForApp
import com.evleto.cs.shared.waitForText
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** Learning records (M08, M04), the score chart, self-test papers and their audit. */
class RecordTest : AppTest() {
    /**
     * Both look up one row by id, and !! fails the test if the row is missing.
     */
    private fun arch(id: String) = Backend.app.store.find("arches", "recordId", id)!!
    private fun paper(id: String) = Backend.app.store.find("papers", "taskId", id)!!

    /** The student's learning record tab (M08), on the class's archive. */
    private fun openOwnRecord() {
        rule.loginAs("13800000001", student = true)
        rule.onNodeWithText("学习档案").performClick()
        rule.waitForText("第1次课")
    }

    /** The clickable icon (no text) on the row of [text]. */
    private fun iconBeside(text: String): SemanticsNodeInteraction {
        // The label's bounds define the row. A text-less click target counts as on that row when
        // its vertical centre lies within 20 of the row's top or bottom.
        val row = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        val icons = rule.onAllNodes(hasClickAction() and !hasText("", substring = true))
        val i = icons.fetchSemanticsNodes()
            .indexOfFirst { it.boundsInRoot.center.y in row.top - 20..row.bottom + 20 && it.size.width > 0 && it.boundsInRoot.left >= 0f }
        return icons[i]
    }

    /**
     * Taps 提交 on the pager's page on screen (each page of a paper has one), by its click action:
     * touches on the second page of the pager do not reliably reach it under Robolectric.
     */
    private fun submitOnScreen() {
        val submits = rule.onAllNodesWithText("提交")
        // Copies with zero width are skipped, and the first with a width is taken as the visible
        // page's.
        submits[submits.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.width > 0f }]
            .performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Taps 上传图片, chooses 相册 and answers the photo picker with a small PNG. */
    private fun pickOnePicture() {
        // Only the first 上传图片 is used, and it is scrolled into view before the tap.
        rule.onAllNodesWithText("上传图片")[0].performScrollTo().performClick()
        rule.waitForText("相册")
        rule.onNodeWithText("相册").performClick()
        rule.pickPicture()
        // The sheet closes once the picture is compressed and in the form (the loading over the page ends then too).
        rule.waitUntil(10_000) { rule.onAllNodesWithText("相册").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aNameFilterNarrowsMyStudentsAndOneOpensTheirRecord() {
        rule.loginAs("counselor")
        rule.waitForText("张明")
        rule.onNodeWithText("陈晨").assertExists()
        rule.topIcons()[0].performClick() // the filter, rightmost
        rule.waitForText("学员姓名")
        // The student-name field is the first editable field of the filter.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("李")
        rule.onNodeWithText("确定").performClick()
        // Filtering by 李 removes 张明 and 陈晨 and keeps 李小雨.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("张明").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("陈晨").assertDoesNotExist()
        rule.onNodeWithText("李小雨").performClick()
        rule.waitForText("学习档案")
        rule.waitForText("课前测试")
        rule.onNodeWithText("七年级数学提高班").assertExists()
    }

    @Test
    fun bindingALessonFixesItToTheRecordAndUnlocksItsRecords() {
        openOwnRecord()
        rule.onAllNodesWithText("课堂反馈")[0].performScrollTo().performClick()
        // Until a lesson time is bound, the feedback page shows the lock notice and has no 提交.
        rule.waitForText("请先为第1次课选择上课时间，匹配排课后解锁")
        rule.onNodeWithText("提交").assertDoesNotExist()
        rule.back()
        rule.waitForText("选择时间")
        rule.onAllNodesWithText("选择时间")[0].performClick()
        rule.waitForText("请选择排课")
        // The schedule first offered is accepted as it is, then the match is confirmed.
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("是否确认匹配", substring = true)
        rule.onNodeWithText("确定").performClick()
        // bindTime is filled in once the match goes through, and a single archCourses row is added
        // with it.
        rule.waitForApp { arch("R02").str("bindTime").isNotBlank() }
        assertEquals(1, Backend.app.store.all("archCourses").size)
        // The row now shows the bound time as it is stored.
        rule.waitForText(arch("R02").str("bindTime"))
        rule.toastEnds()
        rule.onNodeWithText("课堂反馈").performScrollTo().performClick()
        rule.waitForText("提交")
        // Once bound, the feedback page offers 提交 and the lock notice is gone.
        rule.onNodeWithText("匹配排课后解锁", substring = true).assertDoesNotExist()
    }

    @Test
    fun aServiceRecordOpensFromTheServiceList() {
        // A service record for S09001 in class CL09 with one picture title, which its page then
        // shows.
        Backend.app.store.insert("archServes", obj("crId" to "CR02", "studentId" to "S09001", "classId" to "CL09", "recordName" to "家长会",
            "recordType" to "034", "pageStatus" to "02", "startTime" to "2025-03-01", "titles" to listOf("会议照片")))
        openOwnRecord()
        rule.onNodeWithText("学管服务").performClick()
        rule.waitForText("学情沟通")
        // The record opens from the text-less icon on its row, not from its name.
        iconBeside("家长会").performClick()
        rule.waitForText("会议照片")
        rule.onNodeWithText("提交").assertExists()
    }

    @Test
    fun thePapersListFollowsTheSelectedClass() {
        // Another grade's class in the same subject, with a paper of its own.
        Backend.app.store.insert("archClasses", obj("studentId" to "S09001", "campusId" to "C01", "classId" to "CL05",
            "className" to "八年级数学冲刺班", "classOpenDate" to "2025-09-01", "gradeId" to "G08", "subjectId" to "S02",
            "subjectName" to "数学", "qt" to "0", "qtName" to "常规课", "teacher" to "T10001"))
        // TP09 starts from TP02's row and is given class CL05.
        Backend.app.store.insert("papers", paper("TP02").with("taskId" to "TP09", "taskName" to "八年级月考", "classId" to "CL05"))
        openOwnRecord()
        rule.onNodeWithText("公校考试").performClick()
        rule.waitForText("期中考试")
        // Only papers of the selected class are listed, so CL05's paper stays hidden until that
        // class is chosen.
        rule.onNodeWithText("八年级月考").assertDoesNotExist()
        rule.onNodeWithText("切换班级").performClick()
        rule.onNodeWithText("八年级数学冲刺班").performClick()
        rule.waitForText("八年级月考")
        rule.onNodeWithText("期中考试").assertDoesNotExist()
    }

    @Test
    fun aLaterLessonAsksToBindTheEarlierOneAndItsLockedRecordStaysClosed() {
        openOwnRecord()
        // To the list's end: the last lesson (第2次课) with its records, the lowest on screen.
        rule.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasText("第1次课"))).onLast().performScrollToIndex(3)
        // Among the copies with a width, the lowest one on screen, found by the largest top edge,
        // belongs to the last lesson.
        fun lowest(text: String) = rule.onAllNodesWithText(text).let { nodes ->
            nodes[nodes.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.width > 0f }.maxBy { it.value.boundsInRoot.top }.index]
        }
        lowest("选择时间").performClick()
        // Binding a later lesson first is refused with a prompt that names the earlier lesson.
        rule.waitForText("1、请先绑定第1次课")
        rule.onNodeWithText("确定").performClick()
        lowest("课堂反馈").performClick()
        // Lets any navigation settle before checking that nothing opened.
        rule.waitForIdle()
        rule.onNodeWithText("提交").assertDoesNotExist()
        rule.onAllNodesWithText("选择时间").onLast().assertExists() // still on the list
    }

    @Test
    fun aScoreWithOnePictureIsStoredAndShown() {
        openOwnRecord()
        iconBeside("课前测试").performClick()
        rule.waitForText("测试名称：")
        val fields = rule.onAllNodes(hasSetTextAction())
        // Fields in order are test name, full marks and score, so 90 out of 100 later shows as
        // 90%.
        fields[0].performTextInput("第一单元")
        fields[1].performTextInput("100")
        fields[2].performTextInput("90")
        pickOnePicture()
        rule.onNodeWithText("提交").performClick()
        // detail is added to R01 only on submit, and waitForApp holds until then.
        rule.waitForApp { arch("R01")["detail"] != null }
        val detail = arch("R01")["detail"] as JsonObject
        assertEquals("90", detail.str("testScore"))
        // imgs holds one entry, matching the single picture picked.
        assertEquals(1, (detail["imgs"] as kotlinx.serialization.json.JsonArray).size)
        // The record now opens with what was sent.
        rule.waitForText("第1次课")
        rule.onNodeWithText("课前测试").performScrollTo()
        iconBeside("课前测试").performClick()
        rule.waitForText("90%")
    }

    @Test
    fun theChartDrawsTheThreeScoreSeries() {
        openOwnRecord()
        // The chart's content description lists each point as index and percentage, three points
        // for the first series.
        rule.waitFor(hasContentDescription("0: 72%, 1: 80%, 2: 88%"))
        rule.onNodeWithText("阶段测").performClick()
        // Switching series changes the description: two points for 阶段测, and four months for 公校测.
        rule.onNodeWithContentDescription("0: 65%, 1: 70%").assertIsDisplayed()
        rule.onNodeWithText("公校测").performClick()
        rule.onNodeWithContentDescription("1月: 90%, 2月: 85%, 3月: 95%, 4月: 92%").assertIsDisplayed()
        rule.onNodeWithText("初一").assertIsDisplayed() // the legend
    }

    @Test
    fun aTestPaperIsSubmittedAndAnotherMarkedNotTested() {
        openOwnRecord()
        rule.onNodeWithText("公校考试").performClick()
        rule.waitForText("期中考试")
        rule.onNodeWithText("期中考试").performClick()
        rule.waitForText("学员答卷")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("期中数学")
        // Full marks 120 and score 100.
        fields[1].performTextInput("120")
        fields[2].performTextInput("100")
        pickOnePicture()
        // The form sits on a pager page, so 提交 is chosen through submitOnScreen.
        submitOnScreen()
        // status "1" marks TP02 as submitted, stored with the typed name.
        rule.waitForApp { paper("TP02").str("status") == "1" }
        assertEquals("期中数学", paper("TP02").str("testName"))
        rule.waitForText("期中数学") // back on the list, which shows the name sent
        rule.toastEnds()
        // The papers list is the last scrollable node holding either paper name, and it is
        // scrolled until 单元测验 is in view.
        rule.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasText("期中考试") or hasText("单元测验"))).onLast()
            .performScrollToNode(hasText("单元测验"))
        rule.onNodeWithText("单元测验").performClick()
        rule.waitForText("本次未考试")
        rule.onNodeWithText("本次未考试").performClick()
        rule.waitForText("学员请假")
        iconBeside("学员请假").performSemanticsAction(SemanticsActions.OnClick) // see submitOnScreen
        submitOnScreen()
        // A not-tested report asks for confirmation, because it can go to approval only once.
        rule.waitForText("仅有一次提交审批机会", substring = true)
        rule.onNodeWithText("确定").performClick()
        rule.waitForApp { paper("TP03").str("status") == "1" }
        // The chosen reason is stored under unTest.
        assertEquals("学员请假", (paper("TP03")["unTest"] as JsonObject).str("unTestTypeName"))
    }

    @Test
    fun theTeacherApprovesASelfCreatedPaperFromAMessage() {
        rule.openMessages("teacher", "王老师")
        rule.waitForText("李小雨提交了自建公校试卷，请审核。")
        rule.onNodeWithText("审核").performClick()
        rule.waitForText("通过")
        rule.onNodeWithText("通过").performClick()
        rule.waitForText("确定通过", substring = true)
        rule.onNodeWithText("确定").performClick()
        // audit "1" marks TP01 as approved.
        rule.waitForApp { paper("TP01").str("audit") == "1" }
    }
}
