/*
 * Drives the honour board, an honour's detail with its picture viewer, and the teacher's own
 * honour list. Pagers are told apart from plain lists by a matcher that needs both a
 * scroll-to-index action and a horizontal scroll range. Several steps choose among duplicate nodes
 * by their bounds on screen, since other pages of a pager also yield nodes. Scrolling a pager or
 * list past its last index throws IllegalArgumentException, and the tests use this to count pages.
 */
package com.evleto.cs.shared.honour

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.waitFor
import com.evleto.cs.shared.waitForText
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The honour board (tab M01), an honour's detail with its pictures in the viewer, and my honours (F10). */
class HonourTest : AppTest() {
    /** A pager: Home's tabs, the board's banner, the image viewer. */
    private val pager = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)

    /**
     * Logs in as the teacher and opens 荣誉. The appearance of 张明 marks the board as loaded.
     */
    private fun openBoard() {
        rule.loginAs("teacher")
        rule.onNodeWithText("荣誉").performClick()
        rule.waitForText("张明")
    }

    @Test
    fun boardShowsThisMonthsHonoursAndASubjectNarrowsThem() {
        openBoard()
        rule.onNodeWithText("李小雨").assertExists()
        rule.onNodeWithText("王芳").assertExists()
        // Older honours fall outside the default range (本月).
        rule.onNodeWithText("进步之星").assertDoesNotExist()
        // The banner (the pager inside Home's, on screen) pages through the two "top" honours.
        val inner = rule.onAllNodes(pager and hasAnyAncestor(pager))
        // Inner pagers are those nested in another pager. The banner is the first of them that
        // does not start left of the screen.
        val banner = inner[inner.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0f }]
        banner.performScrollToIndex(1)
        // A banner with two pages has only indices 0 and 1, so index 2 throws.
        assertThrows(IllegalArgumentException::class.java) { banner.performScrollToIndex(2) }
        rule.onNodeWithText("科目").performClick()
        rule.onNodeWithText("英语").performClick()
        // Waits until the 英语 filter has removed 李小雨, then checks that 张明 stays and 王芳 goes.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("李小雨").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("张明").assertExists()
        rule.onNodeWithText("王芳").assertDoesNotExist()
    }

    @Test
    fun cardOpensItsDetailAndItsPicturesInTheViewer() {
        openBoard()
        rule.onNodeWithText("李小雨").performClick()
        rule.waitForText("期中数学测验满分，课堂表现积极")
        listOf("数学之星", "五年级", "数学", "朝阳校区", "王老师").forEach { rule.onNodeWithText(it).assertExists() }
        // The class photo (the picture under its title) opens the viewer on its three pictures.
        rule.onNodeWithText("师生合影").performScrollTo()
        // The bottom edge of the title, used below to find the picture that sits under it.
        val below = rule.onNodeWithText("师生合影").fetchSemanticsNode().boundsInRoot.bottom
        // hasText with an empty substring matches any node that has text, so its negation keeps
        // only clickable nodes with no text.
        val clickable = rule.onAllNodes(hasClickAction() and !hasText("", substring = true))
        // The node taken is the one closest below the title, found by the smallest top edge among
        // those at or below the title's bottom edge.
        clickable[clickable.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top >= below }
            .minBy { it.value.boundsInRoot.top }.index].performScrollTo().performClick()
        rule.waitFor(pager)
        // The viewer's current horizontal scroll offset. It starts at zero and is above zero after
        // a swipe left.
        fun offset() = rule.onNode(pager).fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange].value()
        rule.onNode(pager).performTouchInput { swipeLeft() }
        rule.waitForIdle()
        assertTrue(offset() > 0f)
        rule.onNode(pager).performScrollToIndex(2)
        // Three pictures give indices 0 to 2, so index 3 throws.
        assertThrows(IllegalArgumentException::class.java) { rule.onNode(pager).performScrollToIndex(3) }
        // A tap on the picture closes the viewer.
        rule.onNode(pager).performClick()
        // The viewer has closed once no pager node is left.
        rule.waitUntil(10_000) { rule.onAllNodes(pager).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun myHonoursListsTheTeachersRecordsAndPagesOnScroll() {
        rule.loginAs("teacher")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("我的荣誉")
        rule.onNodeWithText("我的荣誉").performClick()
        rule.waitForText("数学之星")
        rule.onNodeWithText("作文竞赛二等奖").assertExists()
        val list = rule.onAllNodes(hasScrollToIndexAction()).onFirst()
        // Index 19 is the last item of the first page of 20. The 23rd record, 入学之星, is not loaded
        // yet.
        list.performScrollToIndex(19)
        rule.onNodeWithText("入学之星").assertDoesNotExist()
        list.performTouchInput { swipeUp() }
        // runCatching turns the out-of-range exception into a retry, until the next page brings
        // index 22.
        rule.waitUntil(10_000) { runCatching { list.performScrollToIndex(22) }.isSuccess }
        rule.waitForText("入学之星")
    }
}
