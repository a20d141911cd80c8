/*
 * Calls the honour endpoints of CommonsApi directly, without driving the UI. Each test first logs
 * in through the same API and saves the returned user with SpHelper, so the later requests answer
 * for that user. ids turns a query map into the set of record ids in the returned list, which lets
 * ranges and filters be compared as sets. The expected counts depend on the seeded backend data.
 */
package com.evleto.cs.shared.honour

import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The honour board's server rules: ranges nest and filters combine, my honours are the caller's own, unknown records fail. */
class HonourRulesTest : AppTest() {
    private val api get() = GlobalContext.get().get<CommonsApi>()

    /**
     * Every account uses the same password here, and student selects the student login.
     */
    private fun loginAs(account: String, student: Boolean = false) = runBlocking {
        SpHelper.saveUserInfo(api.login(LoginRequest.create(account, "123456", student)).data!!)
    }

    private fun ids(vararg query: Pair<String, String>) =
        runBlocking { api.commendList(mapOf(*query)).data!!.list.map { it.recordId }.toSet() }

    @Test
    fun rangesNestAndFiltersCombine() {
        loginAs("teacher")
        val week = ids("queryRange" to "1")
        val month = ids("queryRange" to "2")
        val term = ids("queryRange" to "3")
        val all = ids()
        assertTrue(setOf("HR01", "HR02", "HR03").all { it in week })
        // There are 24 records in all, and each wider range contains the narrower one: week within
        // month, month within term, term within all.
        assertTrue(all.size == 24 && all.containsAll(term) && term.containsAll(month) && month.containsAll(week))
        // Filters combine, so campus C02 within the week leaves only HR02.
        assertEquals(setOf("HR02"), ids("campusId" to "C02", "queryRange" to "1"))
        assertEquals(setOf("HR03"), ids("campusId" to "C01", "subjectId" to "S01", "gradeId" to "G11"))
    }

    @Test
    fun myHonoursArePagedAndOwnedAndUnknownRecordsFail() = runBlocking {
        loginAs("13800000001", student = true)
        val first = api.commendPersonal(1).data!!
        // With 22 in total and 2 on the second page, the first page holds 20.
        assertEquals(22, first.total)
        assertEquals(2, api.commendPersonal(2).data!!.list.size)
        assertTrue(first.list.none { it.recordId == "HR02" })
        // A teacher's honours are those of the students they taught.
        loginAs("teacher")
        val taught = api.commendPersonal(1).data!!
        assertEquals(23, taught.total)
        assertTrue(taught.list.any { it.recordId == "HR03" } && taught.list.none { it.recordId == "HR02" })
        // An unknown id comes back with status 702.
        assertEquals("702", api.commendDetail("HR99").status)
    }
}
