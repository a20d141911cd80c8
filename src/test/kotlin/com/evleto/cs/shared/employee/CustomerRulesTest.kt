package com.evleto.cs.shared.employee

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.Backend
import backend.obj
import backend.str
import com.evleto.cs.shared.AppTest
import com.evleto.cs.shared.loginAs
import com.evleto.cs.shared.submitLogin
import com.evleto.cs.shared.waitForText
import com.evleto.cs.shared_employee.net.EmployeeApi
import com.evleto.cs.shared_employee.ui.customer.details.info.AddLogReq
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoReq
import com.evleto.cs.shared_employee.ui.customer.list.CustomerListReq
import com.evleto.cs.shared_employee.ui.customer.list.TransformReq
import com.evleto.cs.shared_commons.utils.encodePhone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

/** The rules the customer jobs rest on, through the app's EmployeeApi after a login. */
class CustomerRulesTest : AppTest() {
    private val api get() = GlobalContext.get().get<EmployeeApi>()
    private val store get() = Backend.app.store

    @Test
    fun advisorReachesOnlyOwnCustomersAndLogsOnlyValidCalls() = runBlocking {
        rule.loginAs("advisor")
        // 周六六 (CU006) is another advisor's customer.
        assertEquals("702", api.customerInfo("CU006").status)
        val req = CustomerListReq("1201", "", "", "", "", "", "", "", "", "")
        assertEquals(listOf("CU001", "CU002"), api.getCustomerList(req, 1).data!!.list.map { it.customerCode })
        // A call shorter than the valid length (30 s less the 5 s offset) is refused; a long enough one is kept.
        assertEquals("702", api.addLog(AddLogReq("CU001", "", "2025-01-01 10:00:00", 20, "0", "")).status)
        assertEquals("200", api.addLog(AddLogReq("CU001", "", "2025-01-01 10:00:00", 25, "0", "")).status)
        // A phone another customer already has is refused.
        val dup = CustomerInfoReq("", "新客户", "1", "1201", "G01", "13900000006".encodePhone(), "1", "实验小学", "")
        assertEquals("702", api.customerCreate(dup).status)
    }

    @Test
    fun headmasterHandsOverCustomersExceptRepeatedPhones() = runBlocking {
        // 冯顾问 (E11002) already has a customer with 李二二's phone.
        store.insert("customers", obj("customerCode" to "CU099", "customerName" to "重复号", "phone" to "13900000002",
            "customerStatus" to "1201", "advisor" to "E11002", "campus" to "C01", "company" to "B01"))
        rule.submitLogin("headmaster")
        rule.waitForText("朝阳校区", substring = true)
        rule.onNodeWithText("朝阳校区", substring = true).performClick()
        rule.waitForText("我的")
        val resp = api.customerTransform(TransformReq("E11001", "", "", "E11002", "1201")).data!!
        assertEquals(listOf(1, 2, listOf("李二二")), listOf(resp.success, resp.total, resp.phoneRepeats))
        assertEquals(listOf("E11002", "E11001"), listOf("CU001", "CU002").map { store.find("customers", "customerCode", it)!!.str("advisor") })
    }
}
