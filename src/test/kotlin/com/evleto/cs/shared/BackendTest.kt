package com.evleto.cs.shared

import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.utils.oss.OSSHelper
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class BackendTest : AppTest() {
    /**
     * A getter, so each use asks the Koin context that is current now; Koin is stopped after every
     * test and started again by the next application.
     */
    private val api get() = GlobalContext.get().get<CommonsApi>()

    @Test
    fun loginReturnsTokenAndMenus() = runBlocking {
        val resp = api.login(LoginRequest.create("teacher", "123456", false))
        assertEquals("200", resp.status)
        val result = resp.data!!
        assertTrue(result.token!!.isNotBlank())
        // The seeded teacher's menu codes must come back in exactly this order, so a reordered
        // seed also fails the test.
        assertEquals(listOf("M03", "M14", "M02", "M01", "M05"), result.configs!!.menus.map { it.code })
        // The same account with a wrong password still returns a response; the failure shows only
        // as status 702.
        val wrong = api.login(LoginRequest.create("teacher", "654321", false))
        assertEquals("702", wrong.status)
    }

    @Test
    fun uploadThroughOssCanBeDownloadedAgain() {
        rule.loginAs("teacher")
        val source = File(rule.activity.cacheDir, "note.txt").apply { writeText("回传测试 OSS") }
        val back = File(rule.activity.cacheDir, "back.txt")
        var outcome: String? = null
        // Runs off the test thread, while waitForApp keeps idling the main looper between checks
        // of outcome.
        CoroutineScope(Dispatchers.IO).launch {
            OSSHelper.uploadFile("feedback/note.txt", source.path) { onFailure { outcome = "upload failed: $it" } }
            // The download starts only if the upload callback left outcome null; a failed upload
            // skips it and fails the assertion with its message.
            if (outcome == null) OSSHelper.downloadPlatformFile("feedback/note.txt", PlatformFile(back)) {
                onSuccess { outcome = "ok" }
                onFailure { outcome = "download failed: $it" }
            }
        }
        rule.waitForApp(20_000) { outcome != null }
        assertEquals("ok", outcome)
        // The round trip must keep the non-ASCII text intact.
        assertEquals("回传测试 OSS", back.readText())
    }
}
