package com.evleto.cs.shared

import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class BackendTest : AppTest() {
    private val api get() = GlobalContext.get().get<CommonsApi>()

    @Test
    fun loginReturnsTokenAndMenus() = runBlocking {
        val resp = api.login(LoginRequest.create("teacher", "123456", false))
        assertEquals("200", resp.status)
        val result = resp.data!!
        assertTrue(result.token!!.isNotBlank())
        assertEquals(listOf("M03", "M14", "M02", "M01", "M05"), result.configs!!.menus.map { it.code })
        val wrong = api.login(LoginRequest.create("teacher", "654321", false))
        assertEquals("702", wrong.status)
    }
}
