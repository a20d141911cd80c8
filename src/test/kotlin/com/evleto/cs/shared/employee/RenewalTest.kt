/*
 * Logs in as counselor, reaches the 停课回访 list and checks it against the backend's renewalTasks
 * records. The filter test counts list rows before and after a name search. The visit test
 * installs FakeCallLogProvider under the call log authority with READ_CALL_LOG granted, so
 * returning from the dialler lets the app read the call the test inserted. Its steps must keep
 * their order: a refused submit with no call, then the inserted call, then the accepted submit and
 * the history.
 */
package com.evleto.cs.shared.employee

import android.Manifest
import android.content.ContentValues
import android.provider.CallLog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.Backend
import backend.str
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.back
import com.evleto.cs.shared.returnFromDialler
import com.evleto.cs.shared.tapUntilShown
import com.evleto.cs.shared.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The study manager's renewal jobs (J58 resources, J59 call-checked visits), through the M10 tab. */
class RenewalTest : AppTest() {
    private val store get() = Backend.app.store

    /** From Home: the 续费专办 tab, then the 停课回访 list (the manager's own students by default). */
    private fun openStoppedList() {
        rule.loginAs("counselor")
        rule.onAllNodesWithText("续费专办").onFirst().performClick()
        rule.waitForText("停课回访")
        rule.onNodeWithText("停课回访").performClick()
        // Waiting for a known row means every caller starts from a loaded list.
        rule.waitForText("周小明-五年级")
    }

    @Test
    fun nameFilterNarrowsTheList() {
        openStoppedList()
        rule.waitForText("吴小红-初一")
        // Two rows before filtering, so the drop to one below comes from the name alone.
        rule.waitForText("当前筛选共2条")
        rule.onNodeWithText("展开").performClick()
        rule.waitForText("学管师：")
        // onNode requires exactly one matching node, so the expanded filter must hold a single
        // text field.
        rule.onNode(hasSetTextAction()).performTextInput("小明")
        rule.onNode(hasText("搜索") and hasClickAction()).performClick()
        rule.waitForText("当前筛选共1条")
        rule.waitForText("周小明-五年级")
        assertTrue(rule.onAllNodesWithText("吴小红-初一").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun visitAfterACallIsStoredAndListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG)
        val calls = Robolectric.setupContentProvider(FakeCallLogProvider::class.java, CallLog.AUTHORITY)
        openStoppedList()
        rule.tapUntilShown("周小明-五年级", "139****0021")
        rule.onNode(hasSetTextAction()).performTextInput("家长同意下月复课续费")

        // No call in the phone's log yet: the visit can't be submitted.
        rule.onNodeWithText("拨号回访").performClick()
        assertEquals("tel:13900000021", rule.returnFromDialler())
        // With no matching call the duration stays at the waiting text, which names the 60-second
        // minimum.
        rule.waitForText("通话时长：待回访（需要大于60秒)")
        rule.onNodeWithText("提交记录").performClick()
        rule.waitForIdle()
        // The refused submit leaves RT002 open.
        assertEquals("open", store.find("renewalTasks", "taskId", "RT002")!!.str("status"))

        // A 95-second outgoing call to the task's number, two minutes ago, which is above the
        // 60-second minimum.
        calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "13900000021")
            put(CallLog.Calls.DATE, System.currentTimeMillis() - 120_000)
            put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
            put(CallLog.Calls.DURATION, 95)
        })
        // Buttons take no second tap within 500 ms (Modifier.onClick).
        rule.mainClock.advanceTimeBy(600)
        rule.onNodeWithText("拨号回访").performClick()
        assertEquals("tel:13900000021", rule.returnFromDialler())
        // 95 s is shown as 1分钟35秒: 95 = 60 + 35.
        rule.waitForText("通话时长：1分钟35秒")
        // The same 600 ms step again, this time before the submit.
        rule.mainClock.advanceTimeBy(600)
        rule.onNodeWithText("提交记录").performClick()
        rule.waitUntil(15_000) { store.find("renewalTasks", "taskId", "RT002")!!.str("status") == "done" }
        val task = store.find("renewalTasks", "taskId", "RT002")!!
        // The stored task keeps the call's duration, the typed note and E21001 as executor.
        assertEquals(listOf("95", "家长同意下月复课续费", "E21001"), listOf("duration", "visitNote", "executor").map { task.str(it) })

        // The history, reloaded by its sort row, lists the new visit beside the earlier one.
        rule.onNodeWithText("回访记录").performClick()
        // The earlier visit is listed before the reload.
        rule.waitForText("家长说孩子暑假后回来上课")
        rule.onNodeWithText("日期排序").performClick()
        rule.waitForText("家长同意下月复课续费")
        rule.back()
        // Back on the list, the row now shows 已拨打.
        rule.waitForText("已拨打")
    }
}
