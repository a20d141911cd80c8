package com.evleto.cs.shared.employee

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.provider.CallLog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import backend.Backend
import backend.obj
import backend.str
import backend.with
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.returnFromDialler
import com.evleto.cs.shared.shownAt
import com.evleto.cs.shared.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's call log, as its provider answers CallHelper's query (a table of calls in SQLite). */
class FakeCallLogProvider : ContentProvider() {
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, duration INTEGER)")
        }
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query("calls", projection, selection, args, null, null, sort)
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("calls", null, values))
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("calls", selection, args)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = db.update("calls", values, selection, args)
}

/** The staff's customer jobs (J53–J57, J68), entered as the advisor would, against the backend stand-in. */
class EmployeeTest : AppTest() {
    private val store get() = Backend.app.store

    private fun customer(code: String) = store.find("customers", "customerCode", code)!!

    private fun waitMerged(matcher: SemanticsMatcher) =
        rule.waitUntil(15_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Lets a sheet's hide animation and the last toast (2 s on the main looper) run out. */
    private fun settle() {
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // Buttons take no second tap within 500 ms (Modifier.onClick).
        rule.mainClock.advanceTimeBy(600)
        rule.waitForIdle()
    }

    /** Opens the status list [status] from the customer home. */
    private fun openStatus(status: String) {
        rule.waitForText(status)
        rule.onAllNodesWithText(status).onFirst().performClick()
        rule.waitForText("当前筛选共", substring = true)
    }

    @Test
    fun funnelShowsTheAdvisorsCounts() {
        rule.loginAs("advisor")
        // Each funnel tile shows its status and its count.
        waitMerged(hasText("意向客户") and hasText("2"))
        waitMerged(hasText("上门客户") and hasText("1"))
        waitMerged(hasText("未上门放弃跟踪") and hasText("0"))
        waitMerged(hasText("关单客户") and hasText("1"))
    }

    @Test
    fun statusListShowsOwnCustomersAndMovingOneChangesBothLists() {
        rule.loginAs("advisor")
        openStatus("意向客户")
        rule.waitForText("张一一")
        rule.waitForText("李二二")
        // 周六六 is another advisor's customer.
        assertTrue(rule.onAllNodesWithText("周六六").fetchSemanticsNodes().isEmpty())
        rule.onAllNodesWithText("移动").onFirst().performClick()
        rule.waitForText("移动到")
        rule.onNodeWithText("确定").performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithText("张一一").fetchSemanticsNodes().isEmpty() }
        assertEquals("1202", customer("CU001").str("customerStatus"))
        rule.activity.onBackPressedDispatcher.onBackPressed()
        openStatus("上门客户")
        rule.waitForText("张一一")
        rule.waitForText("王三三")
    }

    @Test
    fun createdCustomerIsListedAndLogNeedsACall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG)
        val calls = Robolectric.setupContentProvider(FakeCallLogProvider::class.java, CallLog.AUTHORITY)
        rule.loginAs("advisor")
        openStatus("意向客户")
        rule.onNodeWithText("新增客户").performClick()
        rule.waitForText("基本信息")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("林小满")
        fields[1].performTextInput("13911112222")
        fields[2].performTextInput("实验二小")
        // Relation, grade and source: each picker's first choice.
        for (left in 2 downTo 0) {
            rule.onAllNodesWithText("请选择").onFirst().performClick()
            rule.waitForText("确定")
            rule.onNodeWithText("确定").performClick()
            settle()
            assertEquals(left, rule.onAllNodesWithText("请选择").fetchSemanticsNodes().size)
        }
        rule.onNodeWithText("保存").performScrollTo().performClick()
        rule.waitUntil(15_000) { store.find("customers", "customerName", "林小满") != null }
        rule.waitForText("当前筛选共3条")
        val created = store.find("customers", "customerName", "林小满")!!
        assertEquals(listOf("13911112222", "E11001", "1201"), listOf("phone", "advisor", "customerStatus").map { created.str(it) })

        // A contact log: the dialler opens, and on return the phone's call log is read.
        rule.onNodeWithText("张一一").performClick()
        rule.waitForText("拨号跟踪")
        fun dialAndReturn() {
            settle()
            rule.onNodeWithText("拨号跟踪").performScrollTo().performClick()
            assertEquals("tel:13900000001", rule.returnFromDialler())
        }
        // No call to the customer yet: nothing is logged.
        dialAndReturn()
        rule.waitForText("通话时长小于有效通话时长(30)秒")
        assertTrue(store.where("customerTracks", "customerCode" to "CU001").none { it.str("trackType") == "0" })
        calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "13900000001")
            put(CallLog.Calls.DATE, System.currentTimeMillis() - 120_000)
            put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
            put(CallLog.Calls.DURATION, 95)
        })
        dialAndReturn()
        rule.waitUntil(15_000) { store.where("customerTracks", "customerCode" to "CU001").any { it.str("trackType") == "0" } }
        assertEquals("95", store.where("customerTracks", "customerCode" to "CU001").first { it.str("trackType") == "0" }.str("visitDuration"))
    }

    @Test
    fun addedAndEditedLogsShowInTheFollowUpList() {
        rule.loginAs("advisor")
        openStatus("意向客户")
        rule.onNodeWithText("李二二").performClick()
        rule.waitForText("跟踪记录")
        rule.onNodeWithText("跟踪记录").performClick()
        rule.waitForText("非电话跟踪")
        rule.onNodeWithText("非电话跟踪").performClick()
        rule.waitForText("跟踪日期", substring = true)
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("家长到校咨询")
        rule.onNodeWithText("确定").performClick()
        settle()
        // The log shows its content alone: its status (意向客户) is not in the text.
        rule.waitForText("家长到校咨询")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        openStatus("上门客户")
        rule.onNodeWithText("王三三").performClick()
        rule.onNodeWithText("跟踪记录").performClick()
        // The call log has no content yet: its author adds it through the edit pop-up.
        rule.waitForText("添加")
        rule.onNodeWithText("添加").performClick()
        rule.waitForText("通话时长", substring = true)
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("约定周六试听")
        rule.onNodeWithText("确定").performClick()
        settle()
        rule.waitForText("约定周六试听", substring = true)
        rule.waitForText("编辑")
        assertEquals("约定周六试听", store.find("customerTracks", "logCode", "L002")!!.str("content"))
    }

    @Test
    fun dataCentreHeadsItsColumnsAndCountsAnAddedCustomer() {
        store.insert("customers", customer("CU001").with("customerCode" to "CU099", "customerName" to "赵九九"))
        rule.loginAs("advisor")
        rule.waitForText("数据中心")
        // After a failed report the table can be pulled down again: a department node that the
        // report cannot read makes customer/report fail, once on opening and once on a pull.
        val broken = obj("code" to "D99", "value" to "坏数据", "children" to listOf("D99-1"))
        store.insert("customerDepartments", broken)
        rule.onNodeWithText("数据中心").performClick()
        rule.waitForText("意向\n客户")
        fun pull() {
            rule.onNodeWithText("意向\n客户").performTouchInput { swipeDown(centerY, centerY + 900f) }
            settle()
            // The pull indicator's hide animation runs out before the next pull.
            rule.mainClock.advanceTimeBy(3000)
            rule.waitForIdle()
        }
        pull()
        store.all("customerDepartments").remove(broken)
        pull()
        // The advisor's row: three intended customers with the added one.
        rule.waitUntil(15_000) { rule.shownAt("3", row = "钱顾问", column = "意向\n客户") }
    }

    @Test
    fun dynamicsShowTheCampusFigures() {
        rule.loginAs("advisor")
        rule.waitForText("资源动态")
        rule.onNodeWithText("资源动态").performClick()
        // The advisor's only campus is chosen.
        rule.waitForText("朝阳校区")
        rule.waitForText("当周")
        rule.waitForText("意向客户")
        // 意向客户: both of the advisor's; 张一一 was created today (this month, this week).
        val row = rule.onNodeWithText("意向客户", useUnmergedTree = true).onParent().onChildren()
        val texts = row.fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("意向客户", "2", "1", "1"), listOf(texts[0], texts[1], texts[3], texts[5]))
    }
}
