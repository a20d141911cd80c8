/*
 * Drives the message centre from the personal page's bell, mostly as seeded student 13800000001
 * and once as the teacher. The tests check sort order, the status filter, read marking, opening a
 * message from a launch intent, and a violation link. For read marking the test counts unread rows
 * in the backend store rather than on screen. The shared openMessages waits for a known notice, so
 * every test begins on a loaded list.
 */
package com.evleto.cs.shared

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.platform.app.InstrumentationRegistry
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import backend.Backend
import backend.str
import org.junit.Assert.assertEquals
import org.junit.Test

/** The message centre from the personal page's bell. */
class MsgTest : AppTest() {
    private fun openMessages() {
        rule.openMessages("13800000001", "李小雨", student = true)
        rule.waitForText("本周六校区开放日，欢迎参加。")
    }

    @Test
    fun studentSeesTheirNoticesSortedAndFiltered() {
        openMessages()
        rule.onNodeWithText("下周课表已更新。").assertExists()
        rule.onNodeWithText("任务").assertDoesNotExist()
        // Top edges are in root coordinates, so a smaller value means higher on the screen.
        val top = { text: String -> rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        assert(top("本周六校区开放日，欢迎参加。") < top("下周课表已更新。"))
        rule.onNodeWithText("时间倒序").performClick()
        rule.waitForText("时间正序")
        // Polled because the reversed list arrives only after a reload.
        rule.waitUntil(10_000) { top("下周课表已更新。") < top("本周六校区开放日，欢迎参加。") }
        // The filter's status narrows the list to the finished notice.
        rule.topIcons()[0].performClick()
        rule.waitForText("已完成")
        rule.onNodeWithText("已完成").performClick()
        rule.onNodeWithText("确定").performClick()
        // The open-day notice disappears once the filter keeps only finished notices; the schedule
        // notice stays.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("本周六校区开放日，欢迎参加。").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("下周课表已更新。").assertExists()
    }

    @Test
    fun openingANoticeShowsItAndMarksItRead() {
        openMessages()
        // Counts the student S09001's messages in the store whose read field is not "1"; the seed
        // has exactly one.
        val unread = { Backend.app.store.where("messages", "personCode" to "S09001").count { it.str("read") != "1" } }
        assertEquals(1, unread())
        rule.onAllNodesWithText("查看")[0].performClick()
        rule.waitForText("查看详情")
        rule.waitForText("本周六校区开放日，欢迎参加。")
        // The detail page marks the message read on the backend, so the count goes from 1 to 0.
        assertEquals(0, unread())
    }

    @Test
    fun aNotificationOpensItsMessageAndABrokenOneIsIgnored() {
        rule.loginAs("13800000001", student = true)
        val open = { data: String ->
            val intent = Intent(rule.activity, MainActivity::class.java).putExtra("data", data)
            rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, intent) }
        }
        // Malformed data is ignored: the Home tab bar is still shown.
        open("{not json")
        rule.onNodeWithText("我的").assertExists()
        // A well-formed payload naming MG01 opens that message's detail page.
        open("""{"targetId":"","taskType":"1","level":"0","messageId":"MG01","messageType":"001"}""")
        rule.waitForText("查看详情")
        rule.waitForText("本周六校区开放日，欢迎参加。")
    }

    @Test
    fun aStudentSwipesTheirOnlyPage() {
        openMessages()
        // The pager is the node that both scrolls to an index and has a horizontal range; a
        // student has one page, so swiping leaves the same list in place.
        rule.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
            .performTouchInput { swipeLeft() }
        rule.waitForIdle()
        rule.onNodeWithText("下周课表已更新。").assertExists()
    }

    @Test
    fun aViolationMessageOpensItsViolation() {
        rule.openMessages("teacher", "王老师")
        rule.waitForText("您有一条违规记录待申诉。")
        rule.onNodeWithText("申诉").performClick()
        rule.waitForText("上课迟到 10 分钟")
    }
}
