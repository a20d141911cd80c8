/*
 * Opens the personal tab as the teacher and checks its pages: a function entry, the about list, a
 * stored setting, the cache page and the student's contract. Settings and the cache page are both
 * reached through the header's rightmost icon from topIcons. Stored effects are checked on app
 * state rather than the screen: SpUtils for the setting, a cached file for the cleaner, the
 * WebView's last URL for the contract.
 */
package com.evleto.cs.shared

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.write
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The personal tab, about, settings and the cache page. */
class PersonalTest : AppTest() {
    private fun openPersonal() {
        rule.loginAs("teacher")
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("教师 · 朝阳校区")
    }

    @Test
    fun personalPageShowsTheUserAndOpensAFunction() {
        openPersonal()
        rule.onNodeWithText("我的荣誉").performClick()
        // The page counts as changed only once the user's role line is gone.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("教师 · 朝阳校区")).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithText("我的荣誉")[0].assertExists()
    }

    @Test
    fun aboutListsTheStoredEntries() {
        openPersonal()
        rule.onNodeWithText("关于示例").performClick()
        rule.waitForText("关于示例应用")
        listOf("版本信息", "用户协议", "隐私政策", "儿童隐私政策").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun generalSettingsAreStored() {
        openPersonal()
        rule.topIcons()[0].performClick()
        rule.waitForText("通用设置")
        rule.onNodeWithText("通用设置").performClick()
        rule.waitForText("消息-全部展开")
        rule.onAllNodes(isToggleable())[0].performClick()
        // Toggling the first switch must store true under predu-msgShowMore.
        rule.waitForApp { SpUtils.getBoolean("predu-msgShowMore") }
    }

    @Test
    fun clearingTheFileCacheEmptiesItsFolder() {
        // Creates a 4096-byte file in the OSS download folder before login, so the cache page has
        // something to clear.
        val cached = PlatformFileHelper.createOssByName("old.pdf")
        runBlocking { cached.write(ByteArray(4096)) }
        openPersonal()
        rule.topIcons()[0].performClick()
        rule.waitForText("清理缓存")
        rule.onNodeWithText("清理缓存").performClick()
        rule.waitForText("文件缓存")
        assertTrue(cached.exists())
        // Taps the second node whose text is exactly "清理"; the test then waits for the file itself
        // to go.
        rule.onAllNodesWithText("清理")[1].performClick()
        rule.waitForApp { !cached.exists() }
        assertFalse(cached.exists())
    }

    @Test
    fun contractEntryOpensTheStudentsContractPage() {
        rule.loginAs("13800000001", student = true)
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("我的合同")
        rule.onNodeWithText("我的合同").performClick()
        // The contract is a web page: the WebView's last loaded URL must carry the student's
        // personCode S09001.
        rule.waitUntil(10_000) { rule.webViewUrl() == "${TestBackend.base}o2o/contract.html?personCode=S09001" }
    }
}
