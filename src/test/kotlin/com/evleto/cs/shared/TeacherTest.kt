package com.evleto.cs.shared

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_teacher.net.TeacherApi
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.readBytes
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The teacher's jobs (J43–J47), each entered as the teacher would, against the backend stand-in. */
class TeacherTest : AppTest() {
    /**
     * A getter, so every call uses the Koin graph started by this test's application.
     */
    private val api get() = GlobalContext.get().get<TeacherApi>()

    /** Taps the attendance box in the row of [student] (the middle of the row's three columns). */
    private fun tapAttendance(student: String) =
        rule.onNodeWithText(student).performTouchInput { click(Offset(width * 1.5f, height / 2f)) }

    @Test
    fun rollCallStoresAttendanceAndLiftsLimitedMode() {
        // Uses submitLogin because teacher2 lands in limited mode, which has no "我的" tab for
        // loginAs to wait on.
        rule.submitLogin("teacher2")
        rule.waitForText("八年级英语基础班")
        // Limited mode: Home has only the timetable, without the personal tab.
        assertTrue(rule.onAllNodesWithText("我的").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("八年级英语基础班").performClick()
        rule.waitForText("吴桐")
        // Everyone with lessons left starts ticked; 吴桐 is unticked, the other two stay.
        tapAttendance("吴桐")
        rule.onNodeWithText("点名上课").performClick()
        rule.waitForText("我的")
        // Reads the course K2001 back from the backend, keyed by student name.
        val students = runBlocking { api.courseDetail("K2001") }.data!!.students.associateBy { it.studentName }
        // After 吴桐 was unticked, attendance is 1, 1, 0 for 孙悦, 周杰, 吴桐.
        assertEquals(listOf(1, 1, 0), listOf("孙悦", "周杰", "吴桐").map { students.getValue(it).isAttend })
        // The remaining lessons after the roll call, compared as strings in the same order.
        assertEquals(listOf("4", "3", "3"), listOf("孙悦", "周杰", "吴桐").map { students.getValue(it).remainAmount })
    }

    @Test
    fun studentWithLessThanOneLessonCannotBeTicked() {
        rule.loginAs("teacher")
        rule.waitForText("七年级数学提高班")
        rule.onNodeWithText("七年级数学提高班").performClick()
        rule.waitForText("陈晨")
        // Tapping 陈晨's box must give the not-enough-lessons message instead of ticking the box.
        tapAttendance("陈晨")
        rule.waitForText("陈晨学员剩余课次不足,不能出勤计费")
    }

    @Test
    fun monthViewMarksCourseDaysAndWeekViewShowsTheWeek() {
        rule.loginAs("teacher")
        // More than one node reads "课表"; the first is the tab.
        rule.onAllNodesWithText("课表").onFirst().performClick()
        // Today has two courses; the month view marks the day and lists today's courses.
        rule.waitForText("2节")
        rule.waitForText("八年级数学一对一")
        rule.onNodeWithText("按周").performClick()
        rule.waitForText("八年级数学一对一")
        val today = LocalDate.now()
        val monday = today.with(DayOfWeek.MONDAY)
        // True when a date two days ahead still falls in this Monday-to-Sunday week. On a
        // Wednesday, +2 is Friday, so it is true. On a Saturday, +2 is next Monday, past Sunday,
        // so it is false.
        val physicsThisWeek = today.plusDays(2) <= monday.plusDays(6)
        assertEquals(physicsThisWeek, rule.onAllNodesWithText("九年级物理冲刺班").fetchSemanticsNodes().isNotEmpty())
        // Scrolls first, since the course may be below the visible part of the week list.
        rule.onNodeWithText("八年级数学一对一").performScrollTo().performClick()
        rule.waitForText("排课信息")
    }

    @Test
    fun handoutFolderOpensAndFileDownloads() {
        rule.loginAs("teacher")
        rule.onNodeWithText("讲义").performClick()
        rule.waitForText("数学")
        rule.onNodeWithText("数学").performClick()
        rule.waitForText("数学期末复习讲义.pdf")
        rule.onNodeWithText("七年级").assertExists()
        rule.onNodeWithText("数学期末复习讲义.pdf").performClick()
        rule.waitForText("下载")
        rule.onNodeWithText("下载").performClick()
        rule.waitForText("文件已保存到/Download文件夹中")
        // The download is expected in the OSS cache folder as review.pdf, starting with the "%PDF"
        // header.
        val file = PlatformFileHelper.createOssByName("review.pdf")
        assertTrue(file.exists())
        assertTrue(runBlocking { file.readBytes() }.decodeToString().startsWith("%PDF"))
        rule.onNodeWithText("数学期末复习讲义.pdf").performClick()
        rule.waitForText("预览")
        // Must run before the preview, so the FileProvider resolves files in this test's cache
        // folder.
        fileProviderReadsTheAppsFolder()
        rule.onNodeWithText("预览").performClick()
        val view = rule.startedByApp()
        assertEquals("application/pdf", view.type)
        // The preview asks to view the file as a PDF through the app's FileProvider URI.
        assertEquals("content://com.evleto.cs.fileProvider/ossDownload/review.pdf", view.dataString)
    }

    @Test
    fun subjectNarrowsHandoutSearch() {
        rule.loginAs("teacher")
        rule.onNodeWithText("讲义").performClick()
        rule.waitForText("数学")
        // The search entry is the title's only icon button.
        rule.onAllNodes(hasClickAction() and !hasText("", substring = true)).onFirst().performClick()
        rule.waitForText("范围：数学> ")
        // The last "搜索" node is the one tapped.
        rule.onAllNodesWithText("搜索").onLast().performClick()
        rule.waitForText("有理数讲义.pdf")
        // Narrow the scope to English, then search again.
        rule.onAllNodesWithText("数学").onFirst().performClick()
        rule.waitForText("英语")
        rule.onNodeWithText("英语").performClick()
        rule.onNodeWithText("确定").performClick()
        // Choosing English sets the scope's whole path, down to the term.
        rule.waitForText("范围：英语> 同步讲义> 八年级> 上学期> ")
        rule.onAllNodesWithText("搜索").onLast().performClick()
        rule.waitForText("英语语法讲义.pdf")
        // The math handout must be gone from the English results.
        assertTrue(rule.onAllNodesWithText("有理数讲义.pdf").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun earnedRewardsShowAndLoadTheNextPage() {
        rule.loginAs("teacher")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("我的奖励")
        rule.onNodeWithText("我的奖励").performClick()
        rule.waitForText("学生积分记录")
        // 25 earned records, 20 a page: the oldest (25 days ago) comes with the second page.
        val oldest = LocalDate.now().minusDays(25).toString()
        rule.waitForText(LocalDate.now().minusDays(1).toString(), substring = true)
        assertTrue(rule.onAllNodesWithText(oldest, substring = true).fetchSemanticsNodes().isEmpty())
        // Eight swipes up on the first scrollable list reach its end and load the second page.
        repeat(8) { rule.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeUp() }; rule.waitForIdle() }
        rule.waitForText(oldest, substring = true)
    }
}
