/*
 * Calls CommonsApi straight from Koin, with no UI, after saving a login's user info through
 * SpHelper so that later calls run as that account. The search test compares sorted tpCode lists
 * for each filter. In the favourites test the order of logins decides whose collect flag and
 * feedback each call sees.
 */
package com.evleto.cs.shared.database

import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.database.DataSearchReq
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackRequest
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The resource database's server rules: search filters combine, favourites are per person, one feedback each. */
class DatabaseRulesTest : AppTest() {
    /**
     * A getter, so Koin is asked again on every access instead of once when the test object is
     * built.
     */
    private val api get() = GlobalContext.get().get<CommonsApi>()

    private fun loginAs(account: String) = runBlocking {
        // data!! makes a login with no data throw before anything is saved.
        SpHelper.saveUserInfo(api.login(LoginRequest.create(account, "123456", false)).data!!)
    }

    @Test
    fun searchFiltersCombineAndShortGradeMatchesPhase() = runBlocking {
        loginAs("teacher")
        // Sorting makes each comparison independent of the order the server lists its results in.
        fun codes(req: DataSearchReq) = runBlocking { api.kblSearch(req).data!!.list.map { it.tpCode }.sorted() }
        assertEquals(listOf("TP001", "TP003", "TP005"), codes(DataSearchReq(subjectId = "S02")))
        // Adding the keyword to S02 drops TP003, so keyword and subject filter together.
        assertEquals(listOf("TP001", "TP005"), codes(DataSearchReq(subjectId = "S02", searchStr = "期中")))
        assertEquals(listOf("TP004", "TP005"), codes(DataSearchReq(shortGradeId = "P2")))
        assertEquals(listOf("TP002", "TP004"), codes(DataSearchReq(areaId = "110108")))
    }

    @Test
    fun favouritesBelongToTheirOwnerAndFeedbackIsOnce() = runBlocking {
        loginAs("supervisor")
        api.kblCollect("TP004", 1)
        assertEquals(1, api.kblDetail("TP004").data!!.collect)
        loginAs("headmaster")
        assertEquals(0, api.kblDetail("TP004").data!!.collect)
        val req = FeedbackRequest("TP004", listOf("2"), "缺少答案", emptyList())
        assertEquals("200", api.kblFeedback(req).status)
        assertEquals(0, api.kblMyFeedback("TP004").data!!.canEdit)
        // The same request a second time answers 702 instead of 200, matching canEdit 0 after the
        // first one.
        assertEquals("702", api.kblFeedback(req).status)
        loginAs("supervisor")
        api.kblCollect("TP004", 0)
        // Collecting with 0 takes TP004 off the supervisor's first page of personal favourites.
        assertEquals(0, api.personalCollect(1).data!!.list.count { it.tpCode == "TP004" })
    }
}
