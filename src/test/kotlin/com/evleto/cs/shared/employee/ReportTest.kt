package com.evleto.cs.shared.employee

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.shownAt
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_employee.net.EmployeeApi
import kotlinx.coroutines.runBlocking
import backend.Backend
import backend.obj
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlinx.coroutines.test.StandardTestDispatcher
import org.koin.core.context.GlobalContext
import java.time.LocalDate

/**
 * J62 data screen and J63 war report, entered through the home tabs. Effects run on a standard test
 * dispatcher: the war report's effect awaits its call and then scrolls the pager, which must happen
 * on the main thread, as on a phone, not on the network thread that answered.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class ReportTest : AppTest(StandardTestDispatcher()) {
    private val api get() = GlobalContext.get().get<EmployeeApi>()

    @Test
    fun warReportSwitchesFromMonthToQuarter() {
        rule.loginAs("counselor")
        rule.onAllNodesWithText("战报").onFirst().performClick()
        rule.waitForText("分公司战报")
        rule.onAllNodesWithText("分公司战报").onFirst().performClick()
        rule.waitForText("当月")
        rule.onAllNodesWithText("当月").onFirst().performClick()
        val month = runBlocking { api.brCompanyReport(2) }.data!!.first { it.name == "孙辅导" }.perform
        rule.waitForText(month)
        rule.onAllNodesWithText("当季度").onFirst().performClick()
        val quarter = runBlocking { api.brCompanyReport(3) }.data!!.first { it.name == "孙辅导" }.perform
        rule.waitForText(quarter)
    }

    @Test
    fun myReportLabelsEachRangesRow() {
        Backend.app.store.insert("warSales", obj("personCode" to "E21001", "name" to "孙辅导", "company" to "B01", "amount" to "345", "date" to LocalDate.now().toString()))
        rule.loginAs("counselor")
        rule.onAllNodesWithText("战报").onFirst().performClick()
        // Today's sales, the seed's and the added one, make both the week's and the month's total.
        listOf("当周", "当月").forEach { rule.waitUntil(15_000) { rule.shownAt("12345", row = it) } }
    }

    @Test
    fun dataScreenShowsCampusTreeAndRanksByRange() {
        rule.loginAs("director")
        rule.waitForText("华东战区", substring = true)
        val today = LocalDate.now().toString()
        val wide = LocalDate.now().minusDays(60).toString()
        assertEquals(listOf("李顾问"), runBlocking { api.statCfcQccsp("1", today, today) }.data!!.map { it.employeeName })
        assertEquals(listOf("周顾问", "李顾问"), runBlocking { api.statCfcQccsp("1", wide, today) }.data!!.map { it.employeeName })
        assertEquals("702", runBlocking { api.statCfcQccsp("1", today, wide) }.status)
    }
}
