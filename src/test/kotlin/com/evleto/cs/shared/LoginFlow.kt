package com.evleto.cs.shared

import android.os.Looper
import backend.Backend
import backend.str
import io.github.vinceglb.filekit.path
import java.time.LocalDate
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsMatcher
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement

/**
 * Waits until a node matching [matcher] shows, then for the screen to settle (a page change to end)
 * and for the app's loading overlay to go: it takes every tap while a call runs.
 */
fun AndroidComposeTestRule<*, *>.waitFor(matcher: SemanticsMatcher, timeout: Long = 30_000) {
    waitUntil(timeout) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    waitUntil(timeout) {
        waitForIdle()
        onAllNodes(hasContentDescription("加载动画")).fetchSemanticsNodes().isEmpty()
    }
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

/** From a fresh install, as a user: agree to the privacy terms, then fill in and send the login form. */
fun AndroidComposeTestRule<*, *>.submitLogin(account: String, pwd: String = "123456", student: Boolean = false) {
    // A fresh install asks for the privacy agreement first.
    if (onAllNodes(hasText("同意并进入")).fetchSemanticsNodes().isNotEmpty()) onNodeWithText("同意并进入").performClick()
    waitForText("欢迎进入智学")
    onNodeWithText(if (student) "学员" else "员工").performClick()
    val fields = onAllNodes(hasSetTextAction())
    fields[0].performTextReplacement(account)
    fields[1].performTextReplacement(pwd)
    // The agreement tick is the last clickable without text that has a size (the logo is the
    // first; the agreement links inside the text have none).
    val ticks = onAllNodes(hasClickAction() and !hasText("", substring = true))
    ticks[ticks.fetchSemanticsNodes().indexOfLast { it.size.width > 0 }].performClick()
    onNodeWithText("登录").performClick()
}

/**
 * Logs in and waits for Home's personal tab. An account whose contract ends within the stand-in's
 * reminder days gets the contract notice on Home: that is closed too, so the test starts on Home.
 */
fun AndroidComposeTestRule<*, *>.loginAs(account: String, student: Boolean = false) {
    submitLogin(account, student = student)
    waitForText("我的")
    val store = Backend.app.store
    val person = store.find("accounts", "account", account)?.str("personCode")
    val end = store.find("contracts", "personCode", person.orEmpty())?.str("endDate")?.let { LocalDate.parse(it) }
    val remind = store.settingObj("settings").str("contractRemindDays").toLong()
    if (end != null && !end.isAfter(LocalDate.now().plusDays(remind))) closeContractNotice()
}

/** Logs in and opens the messages from the bell of the personal page, once it shows the user's [name]. */
fun AndroidComposeTestRule<*, *>.openMessages(account: String, name: String, student: Boolean = false) {
    loginAs(account, student)
    onNodeWithText("我的").performClick()
    waitForText(name)
    topIcons()[1].performClick() // the bell, left of the settings icon
}

/** The clickable icons (no text) of a page's header, rightmost first. */
fun AndroidComposeTestRule<*, *>.topIcons(): List<SemanticsNodeInteraction> {
    val icons = onAllNodes(hasClickAction() and !hasText("", substring = true))
    return icons.fetchSemanticsNodes().withIndex()
        .filter { it.value.size.width > 0 && it.value.boundsInRoot.top < 300 }
        .sortedByDescending { it.value.boundsInRoot.right }
        .map { icons[it.index] }
}

/** Waits for the contract notice on Home and closes it. */
private fun AndroidComposeTestRule<*, *>.closeContractNotice() {
    waitForText("合同到期提醒")
    onNodeWithText("确定").performClick()
    waitUntil(10_000) { onAllNodes(hasText("合同到期提醒")).fetchSemanticsNodes().isEmpty() }
}

/** Waits for a condition on the app's state (not the screen), letting the main thread's work run meanwhile. */
fun AndroidComposeTestRule<*, *>.waitForApp(timeout: Long = 15_000, condition: () -> Boolean) =
    waitUntil(timeout) {
        waitForIdle()
        condition()
    }

/** The system back, as the phone's back gesture gives it. */
fun AndroidComposeTestRule<*, *>.back() = runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }

/** A toast holds the screen, and any new toast, for two seconds of the main looper's clock: let it pass. */
fun AndroidComposeTestRule<*, *>.toastEnds() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
    mainClock.advanceTimeBy(2_100)
    waitForIdle()
}

/** Taps 上传图片, chooses 相册 and answers the photo picker with one picture. */
fun AndroidComposeTestRule<*, *>.uploadPicture() {
    onNodeWithText("上传图片").performClick()
    waitForText("相册")
    onNodeWithText("相册").performClick()
    pickPicture()
}

/** Answers the system photo picker, once the app has opened it (permission requests skipped), with one picture from the backend's uploads. */
fun AndroidComposeTestRule<*, *>.pickPicture(path: String = "uploads/ad/spring.png") {
    val shadow = shadowOf(activity)
    var picker: android.content.Intent? = null
    waitUntil(10_000) {
        waitForIdle()
        generateSequence { shadow.nextStartedActivityForResult }
            .firstOrNull { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }?.let { picker = it.intent }
        picker != null
    }
    val png = java.io.File(activity.cacheDir, "picked.png").apply { writeBytes(java.net.URL(TestBackend.base + path).readBytes()) }
    runOnUiThread {
        shadow.receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(png)))
    }
}

/** The address the in-app web page's WebView last loaded, or null. */
fun AndroidComposeTestRule<*, *>.webViewUrl(): String? {
    fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
}

/**
 * Comes back from the dialler the app opened last, as the phone does (the dialler sets no result,
 * so the app gets RESULT_CANCELED); returns the number it was asked to dial.
 */
fun AndroidComposeTestRule<*, *>.returnFromDialler(): String? {
    waitForIdle()
    val started = shadowOf(activity).nextStartedActivityForResult
    runOnUiThread { activity.activityResultRegistry.dispatchResult(started.requestCode, android.app.Activity.RESULT_CANCELED, null) }
    waitForIdle()
    return started.intent.dataString
}

/**
 * FileProvider keeps the roots it read first for the whole process, the app its first cache folder
 * (PlatformFileHelper), while Robolectric gives each test a new one, as a phone never does: the
 * provider reads its roots again from the app's folder, so a test can preview and share.
 */
fun fileProviderReadsTheAppsFolder() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    val cache = java.io.File(com.evleto.cs.shared_commons.utils.file.PlatformFileHelper.createOssByName("x").path).parentFile!!.parentFile!!
    val context = object : android.content.ContextWrapper(org.robolectric.RuntimeEnvironment.getApplication()) {
        override fun getCacheDir() = cache
    }
    androidx.core.content.FileProvider.getUriForFile(context, "com.evleto.cs.fileProvider", java.io.File(cache, "ossDownload/x"))
}

/** The next activity (permission requests skipped) the app asked the system to start, once it has. */
fun AndroidComposeTestRule<*, *>.startedByApp(): android.content.Intent {
    val shadow = shadowOf(activity.application)
    var started: android.content.Intent? = null
    waitUntil(10_000) {
        waitForIdle()
        started = generateSequence { shadow.nextStartedActivity }
            .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        started != null
    }
    return started!!
}

/** Whether [value] shows level with a text containing [row] and, given [column], within the width of [column]'s text. */
fun AndroidComposeTestRule<*, *>.shownAt(value: String, row: String, column: String? = null): Boolean {
    fun bounds(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().map { it.boundsInRoot }.filter { it.width > 0 }
    val cols = column?.let { bounds(hasText(it)) }
    return bounds(hasText(value)).any { v ->
        bounds(hasText(row, substring = true)).any { v.center.y in it.top..it.bottom } && (cols == null || cols.any { v.center.x in it.left..it.right })
    }
}

/** Taps the first [text] until [shown] shows: a tap while a list reloads lands on the loading overlay, and a user taps again. */
fun AndroidComposeTestRule<*, *>.tapUntilShown(text: String, shown: String) = waitUntil(30_000) {
    if (onAllNodes(hasText(shown)).fetchSemanticsNodes().isEmpty() && onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()) {
        onAllNodes(hasText(text))[0].performClick()
    }
    waitForIdle()
    onAllNodes(hasText(shown)).fetchSemanticsNodes().isNotEmpty()
}
