/*
 * Drives the resource database through the Compose rule inherited from AppTest. It checks the
 * outcome against the backend's store and answered-call counters, the API itself, files on disk or
 * intents the app starts. Most tests begin with openGrade3, which waits for a kbl/queryTps answer
 * before picking a grade so that the grade's list is the one left shown. The download and preview
 * tests use the file PlatformFileHelper names for a resource. The feedback test reads what the
 * picture uploads stored.
 */
package com.evleto.cs.shared.database

import org.junit.Assert.assertEquals
import java.time.LocalDate
import com.evleto.cs.shared.waitForApp
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.uploadPicture
import com.evleto.cs.shared.startedByApp
import com.evleto.cs.shared.fileProviderReadsTheAppsFolder
import android.content.Intent
import android.net.Uri
import backend.list
import backend.str
import backend.Backend
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.TestBackend
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import io.github.vinceglb.filekit.path
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The resource database as a teacher uses it: tab M02, grade picker, search, detail, favourites. */
class DatabaseTest : AppTest() {
    private val api get() = GlobalContext.get().get<CommonsApi>()

    /** Logs in as [account], opens the database tab and picks 小学 · 三年级 in the title's grade picker. */
    private fun openGrade3(account: String = "teacher") {
        // Read before the login, so the wait below needs a list query answered after this point.
        val lists = Backend.app.answered["kbl/queryTps"] ?: 0
        rule.loginAs(account)
        rule.onNodeWithText("资料库").performClick()
        rule.waitForText("小学-", substring = true)
        // The default grade's list is asked for first: a grade picked before it is answered races it.
        rule.waitUntil(10_000) { (Backend.app.answered["kbl/queryTps"] ?: 0) > lists }
        rule.waitForIdle()
        // A list still on its way when the grade is picked can land after the grade's own (the last
        // answer wins): a user picks again then, and so does the test.
        repeat(3) {
            rule.onNodeWithText("小学-", substring = true).performClick()
            rule.waitForText("三年级")
            rule.onNodeWithText("三年级").performClick()
            // runCatching turns the 10 s timeout into another try instead of a failure; once the
            // list shows, the method returns.
            if (runCatching { rule.waitUntil(10_000) { rule.onAllNodesWithText("三年级数学期中试卷").fetchSemanticsNodes().isNotEmpty() } }.isSuccess) return
        }
        // Reached only after all three picks missed: one more wait for the grade's list.
        rule.waitForText("三年级数学期中试卷")
    }

    @Test
    fun gradeListsItsResources() {
        openGrade3()
        rule.onNodeWithText("三年级语文单元练习").assertExists()
        rule.onNodeWithText("三年级数学口算讲义").assertExists()
        // A resource of another grade must be absent, so the list follows the picked grade.
        rule.onNodeWithText("初一英语期末试卷").assertDoesNotExist()
    }

    @Test
    fun keywordAndSubjectNarrowTheSearch() {
        openGrade3()
        // The title's right-most icon opens the search.
        val icons = rule.onAllNodes(hasClickAction() and !hasText("", substring = true))
        // Only nodes whose top lies within 200 px of the root's top count as the title bar.
        val top = icons.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top < 200f }
        icons[top.maxBy { it.value.boundsInRoot.right }.index].performClick()
        rule.waitForText("数学")
        rule.onNodeWithText("数学").performClick()
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("期中")
        rule.onAllNodes(hasText("搜索") and hasClickAction()).onFirst().performClick()
        // The search spans grades: 初一数学期中试卷 is among the two results although 三年级 was picked.
        rule.waitForText("当前搜索结果，共2份")
        rule.onNodeWithText("初一数学期中试卷").assertExists()
        rule.onNodeWithText("三年级数学口算讲义").assertDoesNotExist()
    }

    @Test
    fun detailCollectsAndDownloadsFromOss() {
        openGrade3("supervisor")
        rule.onNodeWithText("三年级数学口算讲义").performClick()
        rule.waitForText("收藏")
        rule.onAllNodesWithText("收藏").onFirst().performClick()
        // The collect flag is polled through the API until the server reports TP003 collected,
        // rather than checked once.
        rule.waitUntil(10_000) { runBlocking { api.kblDetail("TP003").data?.collect } == 1 }
        rule.onAllNodesWithText("下载").onFirst().performClick()
        // The expected path comes from the same helper the app uses, named by the resource title
        // plus .pdf.
        val file = File(PlatformFileHelper.createOssByName("三年级数学口算讲义.pdf").path)
        rule.waitUntil(10_000) { file.exists() && file.length() > 0 }
        // The file must match, byte for byte, what the test backend serves for TP003.
        assertArrayEquals(URL("${TestBackend.base}uploads/kbl/TP003_paper.pdf").readBytes(), file.readBytes())
    }

    @Test
    fun previewAndShareHandTheFileToOtherApps() {
        openGrade3()
        rule.onNodeWithText("三年级数学口算讲义").performClick()
        rule.waitForText("预览")
        fileProviderReadsTheAppsFolder()
        rule.onAllNodesWithText("预览").onFirst().performClick()
        val view = rule.startedByApp()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The URI's last segment is the encoded file name, under the provider's ossDownload path.
        assertEquals("content://com.evleto.cs.fileProvider/ossDownload/" + Uri.encode("三年级数学口算讲义.pdf"), view.dataString)
        rule.onAllNodesWithText("分享").onFirst().performClick()
        val send = rule.startedByApp()
        assertEquals(Intent.ACTION_SEND, send.action)
        // Sharing hands over the very URI that preview opened, as EXTRA_STREAM.
        assertEquals(view.data, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun favouritesListTheCollectedResources() {
        rule.loginAs("supervisor")
        // The favourite is set through the API, so only the 我的收藏 list is checked through the UI.
        runBlocking { api.kblCollect("TP003", 1) }
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("我的收藏")
        rule.onNodeWithText("我的收藏").performClick()
        rule.waitForText("三年级数学口算讲义")
        // A grade-3 resource that was not collected stays out of the list.
        rule.onNodeWithText("三年级数学期中试卷").assertDoesNotExist()
    }

    @Test
    fun feedbackWithTwoPicturesIsStored() {
        openGrade3("supervisor")
        rule.onNodeWithText("三年级数学口算讲义").performClick()
        rule.waitForText("有奖反馈")
        rule.onNodeWithText("有奖反馈").performClick()
        rule.waitForText("反馈内容")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("答案有一处错误")
        rule.uploadPicture()
        // Picked pictures are matched by any text containing the current year.
        val picked = hasText(LocalDate.now().year.toString(), substring = true)
        rule.waitFor(picked)
        // A pick closes the sheet, so 上传图片 opens it again for a second picture.
        rule.waitForApp { rule.onAllNodesWithText("相册").fetchSemanticsNodes().isEmpty() }
        rule.uploadPicture()
        // Two matching nodes mean both picks landed.
        rule.waitForApp { rule.onAllNodes(picked).fetchSemanticsNodes().size == 2 }
        rule.onNodeWithText("提交").performClick()
        // The store is polled until a TP003 feedback appears; single() below then also requires
        // there to be exactly one.
        rule.waitForApp { Backend.app.store.where("kblFeedbacks", "tpCode" to "TP003").isNotEmpty() }
        val feedback = Backend.app.store.where("kblFeedbacks", "tpCode" to "TP003").single()
        assertEquals("答案有一处错误", feedback.str("content"))
        assertEquals(2, feedback.list("imgs").size)
    }
}
