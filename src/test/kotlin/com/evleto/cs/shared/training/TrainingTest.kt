/*
 * Drives the training screens through the Compose test rule as each role would. Every test starts
 * with openTraining, and open moves between screens by tapping a text and waiting for the next
 * screen's text. Results are checked on screen and also behind it, through CommonsApi or, in the
 * director test, by writing a record straight into the backend's store before the list is loaded.
 * Taps that save without leaving the screen are followed by waitUntil, which polls the api.
 */
package com.evleto.cs.shared.training

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.back
import com.evleto.cs.shared.topIcons
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.shownAt
import com.evleto.cs.shared.startedByApp
import com.evleto.cs.shared.fileProviderReadsTheAppsFolder
import com.evleto.cs.shared.uploadPicture
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_commons.net.CommonsApi
import backend.Backend
import backend.with
import java.net.URL
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import kotlinx.serialization.json.jsonObject

/** Training as its users reach it: personal page, 我的培训 (F21), the menu and the lists behind it. */
class TrainingTest : AppTest() {
    /**
     * Resolved from Koin on every access, so it uses the CommonsApi held by the current context.
     */
    private val api get() = GlobalContext.get().get<CommonsApi>()

    /** Logs in as [account] and opens the training menu from the personal page. */
    private fun openTraining(account: String) {
        rule.loginAs(account)
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("我的培训")
        rule.onNodeWithText("我的培训").performClick()
        // Waiting for 月考分析 ensures the menu is shown before the caller taps in it.
        rule.waitForText("月考分析")
    }

    private fun open(text: String, shows: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForText(shows)
    }

    @Test
    fun menuShowsTheRolesEntriesAndEachOpensItsList() {
        openTraining("teacher")
        // The teacher's menu has no 备课指导 entry, while the director's has one, as the assignment
        // test uses it.
        rule.onNodeWithText("备课指导").assertDoesNotExist()
        listOf("月考分析" to "三月月考数学分析", "集体备课" to "第一周", "月月分享" to "阅读教学经验分享", "学科竞赛" to "春季数学竞赛").forEach { (entry, item) ->
            open(entry, item)
            rule.back()
            // Waiting for 我的收藏 after going back ensures the next entry is tapped only once the
            // menu has returned.
            rule.waitForText("我的收藏")
        }
    }

    @Test
    fun ratingAnAnalysisStoresTheScoreAndCollectingListsIt() {
        openTraining("teacher")
        open("月考分析", "三月月考数学分析")
        open("三月月考数学分析", "数学分析报告.pdf")
        // One tap on + followed by submit stores 71, which is checked both on the label and
        // through the api.
        rule.onNodeWithText("+").performClick()
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("已评价:71")
        assertEquals("71", runBlocking { api.monthlyTrainDetail("TR01").data!!.evalInfo.evalScore })
        open("三月月考数学分析", "评价得分:71")
        // On the detail screen the first top icon is the collect action; the test polls the api
        // for up to 10 s until collected is "1".
        rule.topIcons().first().performClick()
        rule.waitUntil(10_000) { runBlocking { api.monthlyTrainDetail("TR01").data?.collected == "1" } }
        rule.back()
        rule.back()
        // Two backs return to the menu, where 我的收藏 lists the collected record as 三月月考数学分析-01.
        open("我的收藏", "三月月考数学分析-01")
    }

    @Test
    fun sharingShowsOnlyItsTypeAndItsFiles() {
        openTraining("teacher")
        open("月月分享", "阅读教学经验分享")
        rule.onNodeWithText("课堂提问技巧分享").assertExists()
        rule.onNodeWithText("三月月考数学分析").assertDoesNotExist()
        open("阅读教学经验分享", "分享说明：整本书阅读的课堂组织")
        rule.onNodeWithText("阅读教学课件.pdf").assertExists()
    }

    @Test
    fun competitionShowsOnlyItsTypeAndItsScores() {
        openTraining("teacher")
        open("学科竞赛", "春季数学竞赛")
        rule.onNodeWithText("英语演讲比赛").assertExists()
        rule.onNodeWithText("阅读教学经验分享").assertDoesNotExist()
        open("春季数学竞赛", "竞赛试卷.pdf")
        rule.onNodeWithText("得分：92").assertExists()
        rule.onNodeWithText("缺考").assertExists()
    }

    @Test
    fun aDirectorSeesOpenRecordsOpenWithTheirFullScoreAndFilesByType() {
        val store = Backend.app.store
        val today = LocalDate.now()
        // TE09 copies TE01 with a new topic, a rating window from today to tomorrow, and a
        // totalScore of 120 in its detail, so the competition list should show it as 评价中 with
        // 卷面分：120.
        val te01 = store.find("trains", "mpId", "TE01")!!
        store.insert("trains", te01.with("mpId" to "TE09", "topic" to "秋季物理竞赛", "evalStartDay" to today.toString(),
            "evalEndDay" to today.plusDays(1).toString(), "detail" to te01["detail"]!!.jsonObject.with("totalScore" to "120")))
        openTraining("director")
        open("月考分析", "三月月考数学分析")
        rule.waitUntil(15_000) { rule.shownAt("评价中", row = "三月月考数学分析") }
        // The file is fetched and opened under its name and extension.
        open("三月月考数学分析", "数学分析报告.pdf")
        open("数学分析报告.pdf", "预览")
        fileProviderReadsTheAppsFolder()
        rule.onNodeWithText("预览").performClick()
        // Tapping 预览 must start an activity for the downloaded file, with type application/pdf and
        // a path ending in the file's own name.
        val opened = rule.startedByApp()
        assertEquals("application/pdf", opened.type)
        assertTrue(opened.data!!.path!!.endsWith("/数学分析报告.pdf"))
        rule.back()
        rule.back()
        open("学科竞赛", "秋季物理竞赛")
        rule.waitUntil(15_000) { rule.shownAt("评价中", row = "秋季物理竞赛") }
        rule.waitForText("卷面分：120")
    }

    @Test
    fun aSupervisorsUploadIsStoredAndShownInTheGroupsCounts() {
        openTraining("supervisor")
        // 已上传：1 here and 已上传：2 after the upload show the group's count rising by one.
        open("集体备课", "已上传：1")
        open("王老师", "第三周")
        open("第三周", "新教师磨课指导备案表")
        rule.uploadPicture()
        // The picked picture shows with its time.
        rule.waitFor(hasText(LocalDate.now().year.toString(), substring = true), 10_000)
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("第一周")
        // After submit the app returns to the week list. The api must then hold exactly one image
        // for D03, and that URL must serve non-empty bytes.
        val imgs = runBlocking { api.grindDetailsTrain("MK01", "D03").data!!.detail!!.imgs }
        assertEquals(1, imgs.size)
        assertTrue(URL(imgs[0]).readBytes().isNotEmpty())
        rule.back()
        rule.waitForText("已上传：2")
    }

    @Test
    fun assigningATutorMovesTheTeacherOutOfTheUnassignedList() {
        openTraining("director")
        open("备课指导", "王老师")
        open("待指派", "陈老师")
        rule.waitForText("指派")
        rule.onAllNodesWithText("指派").onFirst().performClick()
        rule.waitForText("请指派导师")
        // The tutor dialog is accepted with its preselected tutor, since the question that follows
        // already names 赵助教.
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("确定将 陈老师 指派给 赵助教 吗?")
        rule.onAllNodesWithText("确定").onLast().performClick()
        // 陈老师 leaves the unassigned list while 林老师 stays, and MK02's tutor reads 赵助教 on page 1 of
        // the director's list.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("陈老师").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("林老师").assertExists()
        assertEquals("赵助教", runBlocking { api.grindTeacherDirectorList(1).data!!.list.first { it.mkId == "MK02" }.tutorName })
    }

    @Test
    fun aSearchWordNarrowsTheList() {
        openTraining("teacher")
        open("月考分析", "三月月考数学分析")
        // On the list screen the first top icon opens search. The first text field takes 语文, and
        // the first clickable 搜索 node submits it.
        rule.topIcons().first().performClick()
        rule.waitForText("搜索月考分析")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("语文")
        rule.onAllNodes(hasText("搜索") and hasClickAction()).onFirst().performClick()
        rule.waitForText("二月月考语文分析")
        rule.onNodeWithText("三月月考数学分析").assertDoesNotExist()
    }
}
