/*
 * Checks the training rules directly through CommonsApi, with no screen involved: each test logs
 * in with loginAs and then calls the training endpoints, comparing the envelope's status ("200"
 * accepted, "702" refused) and the data read back. The rating test depends on call order, because
 * the first accepted rating is what makes the repeat fail and what the detail and the director's
 * counts report afterwards.
 */
package com.evleto.cs.shared.training

import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.grind.details.MkUploadReq
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignReq
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The training server rules: who may rate and when, lists by type, campus and word, lesson-preparation roles. */
class TrainRulesTest : AppTest() {
    private val api get() = GlobalContext.get().get<CommonsApi>()

    /**
     * Every account uses the password "123456"; data!! turns a refused login into an exception, so
     * the test fails at the login.
     */
    private fun loginAs(account: String) = runBlocking {
        SpHelper.saveUserInfo(api.login(LoginRequest.create(account, "123456", false)).data!!)
    }

    @Test
    fun aRatingIsOncePerEvaluatorWithinRangeWhileOpen() = runBlocking {
        loginAs("teacher")
        // 120 is refused and 80 accepted; the third call, 90 on the same record, is refused
        // because this evaluator has already rated it.
        assertEquals("702", api.trainEval(TrainEvalReq("TR01", "01", "120")).status)
        assertEquals("200", api.trainEval(TrainEvalReq("TR01", "01", "80")).status)
        assertEquals("702", api.trainEval(TrainEvalReq("TR01", "01", "90")).status)
        // Closed records take no rating; the detail shows the stored score and no longer offers one.
        assertEquals("702", api.trainEval(TrainEvalReq("TR02", "01", "80")).status)
        val info = api.monthlyTrainDetail("TR01").data!!.evalInfo
        assertEquals("80", info.evalScore)
        assertFalse(info.eval)
        // The director does not rate; the list gives them the counts and the average instead.
        loginAs("director")
        assertEquals("702", api.trainEval(TrainEvalReq("TR01", "01", "80")).status)
        val item = api.monthlyTrainList().data!!.list.first { it.mpId == "TR01" }
        // Two people ought to rate and one has, so the average is that one score, 80.
        assertEquals(listOf(2, 1, "80"), listOf(item.oughtPerson, item.actualPerson, item.evalScore))
    }

    @Test
    fun listsKeepToTheirTypeCampusAndWord() = runBlocking {
        loginAs("teacher")
        // Monthly analyses come back as TR01 then TR02, and the search word narrows them to TR01;
        // the share and competition lists each return only their own TS or TE records, in the
        // order asserted.
        assertEquals(listOf("TR01", "TR02"), api.monthlyTrainList().data!!.list.map { it.mpId })
        assertEquals(listOf("TR01"), api.monthlyTrainList(search = "数学").data!!.list.map { it.mpId })
        assertEquals(listOf("TS02", "TS01"), api.monthlyShareList().data!!.list.map { it.mpId })
        assertEquals(listOf("TE01", "TE02"), api.monthlyExamsList().data!!.list.map { it.mpId })
    }

    @Test
    fun onlyTheTutorUploadsAndOnlyTheTeacherRatesAnUploadedWeek() = runBlocking {
        loginAs("teacher")
        // The teacher can neither upload a week's picture nor rate D03, which has no upload yet;
        // D02, already uploaded, takes a rating with a remark.
        assertEquals("702", api.mkUpload(MkUploadReq("MK01", "D03", listOf("https://o2ocs.oss-cn-beijing.aliyuncs.com/train/02/MK01_D02.png"))).status)
        assertEquals("702", api.trainEval(TrainEvalReq("MK01", "02", "90", "D03")).status)
        assertEquals("200", api.trainEval(TrainEvalReq("MK01", "02", "95", "D02", "很有帮助")).status)
        assertEquals("95", api.trainGrindTaskTeacher().data!!.list.first { it.detailId == "D02" }.score)
        loginAs("supervisor")
        // Pictures must be on OSS before they are filed.
        assertEquals("702", api.mkUpload(MkUploadReq("MK01", "D03", listOf("https://o2ocs.oss-cn-beijing.aliyuncs.com/train/02/none.png"))).status)
        assertEquals("200", api.mkUpload(MkUploadReq("MK01", "D03", listOf("https://o2ocs.oss-cn-beijing.aliyuncs.com/train/02/MK01_D02.png"))).status)
        assertEquals("702", api.assign(AssignReq("MK02", "T29001", bind = "1")).status)
    }
}
