/*
 * Tests the counselor's routine-visit screens, each starting from openVisits. The report figures
 * are compared with EmployeeApi results for the same ranges. Logging a visit after a dialled call
 * is checked in the store's xgsVisits collection. The call test grants READ_CALL_LOG and registers
 * a Robolectric content provider under the call-log authority before the app opens, so the app
 * reads the rows the test inserts. A dial with no matching call row is refused with the
 * under-30-seconds message, and one with a 95-second row is logged. The latest-visits test checks
 * that choosing a study manager narrows the list on screen.
 */
package com.evleto.cs.shared.employee

import android.Manifest
import android.content.ContentValues
import android.provider.CallLog
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import backend.Backend
import backend.str
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.back
import com.evleto.cs.shared.returnFromDialler
import com.evleto.cs.shared.tapUntilShown
import com.evleto.cs.shared.toastEnds
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_employee.net.EmployeeApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** J60 normal visits home (M13) and J61 a student's visit logs, as the study manager enters them. */
class VisitTest : AppTest() {
    /**
     * Resolved from Koin's global context on every access, so it is the EmployeeApi instance the
     * app is wired with.
     */
    private val api get() = GlobalContext.get().get<EmployeeApi>()
    private val store get() = Backend.app.store

    private fun openVisits() {
        rule.loginAs("counselor")
        rule.onAllNodesWithText("常规回访").onFirst().performClick()
        rule.waitForText("回访数据")
    }

    @Test
    fun reportShowsTheFiguresOfTheRange() {
        openVisits()
        val today = LocalDate.now()
        // The range runs from the 1st of the month to today, and that total must appear on the
        // screen. !! fails the test if the reply carries no data.
        val month = runBlocking { api.xgsReport(today.withDayOfMonth(1).toString(), today.toString()) }.data!!
        rule.waitForText("合计", substring = true)
        rule.waitForText(month.visitDuration)
        // An earlier visit falls outside this month's range.
        val wide = runBlocking { api.xgsReport(today.minusDays(60).toString(), today.toString()) }.data!!
        assertNotEquals(month.visitDuration, wide.visitDuration)
        // A start date after the end date is answered with status 702.
        assertEquals("702", runBlocking { api.xgsReport(today.toString(), today.minusDays(1).toString()) }.status)
    }

    @Test
    fun logAfterACallIsListed() {
        // Granted before the screen opens, so the app may query the fake call log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG)
        // Registers FakeCallLogProvider under CallLog.AUTHORITY. The returned instance is used
        // below to insert call rows.
        val calls = Robolectric.setupContentProvider(FakeCallLogProvider::class.java, CallLog.AUTHORITY)
        openVisits()
        rule.onAllNodesWithText("拨号回访").onFirst().performClick()
        rule.waitForText("陈小明-初一")
        rule.tapUntilShown("陈小明-初一", "陈小明 的回访")
        rule.waitForText("家长反馈孩子进步明显", substring = true)
        // A local function, so each call queries the store again for XS001's visits.
        fun visits() = store.where("xgsVisits", "studentId" to "XS001")
        // No call yet: nothing is logged.
        rule.onAllNodesWithText("拨号回访").onLast().performClick()
        // The dial goes to a tel: URI built from the student's listed number.
        assertEquals("tel:13900000011", rule.returnFromDialler())
        rule.waitForText("通话小于30秒，不记录")
        // Still only the two seeded logs, because the refused call added nothing.
        assertEquals(2, visits().size)
        calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "13900000011")
            // An outgoing call to the same number, made two minutes ago and lasting 95 seconds,
            // which is above the 30-second floor named in the toast.
            put(CallLog.Calls.DATE, System.currentTimeMillis() - 120_000)
            put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
            put(CallLog.Calls.DURATION, 95)
        })
        rule.toastEnds()
        rule.onAllNodesWithText("拨号回访").onLast().performClick()
        rule.returnFromDialler()
        rule.waitForText("通话时长：95秒")
        // The new log is found by its duration, which comes from the call row and not from
        // anything typed.
        val added = visits().single { it.str("visitDuration") == "95" }
        assertEquals("E21001", added.str("xgs"))
        // The author is E21001 and the content starts empty.
        assertTrue(added.str("visitContent").isEmpty())
        // The new log, still without a note, offers its author to add one.
        rule.waitForText("添加")
        // Back on the list, the student shows as called.
        rule.back()
        rule.waitForText("已拨打")
    }

    @Test
    fun aStudyManagerPickedInLatestVisitsNarrowsTheList() {
        openVisits()
        rule.onNodeWithText("最新回访").performClick()
        rule.waitForText("陈小明-初一")
        rule.onNodeWithText("展开").performClick()
        rule.onNodeWithText("孙辅导").performClick() // the 学管师 field
        rule.waitForText("请选择学管师")
        // The picker is found as the scrollable node that holds 钱学管, and the choice is made by
        // scrolling it to its third entry before confirming.
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("钱学管"))).performScrollToIndex(2)
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("黄小刚-初一")
        rule.onNodeWithText("陈小明-初一").assertDoesNotExist()
    }
}
