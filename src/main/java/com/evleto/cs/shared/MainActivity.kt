/*
 * Hosts the Compose app in one activity and routes push-notification intents to screens. onCreate
 * builds the nav controller inside setContent and keeps it in a field, so later intents can
 * navigate with it. A push payload arrives as a JSON string in the "data" extra; handlePushIntent
 * decodes it to a MsgItem and navigates to the screen that MsgJumpHelper picks. The launch intent
 * is handled once on a fresh start, and later intents arrive through onNewIntent.
 */
package com.evleto.cs.shared

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared.ui.msg.MsgItem
import com.evleto.cs.shared.ui.msg.MsgJumpHelper
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.init
import android.app.Activity
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

class MainActivity : ComponentActivity() {

    /**
     * Stays null until the first composition runs; handlePushIntent returns early while it is
     * null.
     */
    var navController: NavHostController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        FileKit.init(this)
        setContent {
            // rememberNavController returns the same instance across recompositions, so the field
            // keeps pointing at one controller.
            navController = rememberNavController()
            AppView(
                navController!!,
                onPreventScreenshot = { runOnUiThread { if (it) window.clearFlags(FLAG_SECURE) else window.addFlags(FLAG_SECURE) } },
                onThemeChanged = { ThemeChanged(it) })
            // Skipped when restoring from saved state, so the launch intent does not navigate a
            // second time. LaunchedEffect(Unit) runs after navController has been assigned.
            if (savedInstanceState == null) {
                LaunchedEffect(Unit) { handlePushIntent(intent) }
            }
        }
        window.setBackgroundDrawable(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Any exception from handling is caught and logged only when Platform.showLog is on and
        // Error passes the logger's minimum severity; otherwise it is dropped.
        try {
            handlePushIntent(intent)
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", e, "Failed to handle push intent")
                }
            }
        }
    }

    private fun handlePushIntent(intent: Intent) {
        val data = intent.getStringExtra("data")
        // Logs the raw payload at Error severity, behind the same showLog and minSeverity check.
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "推送跳转页面", null, "收到数据:$data")
            }
        }
        if (data.isNullOrBlank())
            return
        // Without a controller the push is dropped rather than queued.
        navController ?: return
        var item: MsgItem? = null
        if (data.isNotBlank()) {
            try {
                // If parsing fails, item stays null, so the method returns at the next check
                // without navigating.
                item = preduJson.decodeFromString<MsgItem>(data)
            } catch (e: Exception) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                    }
                }
            }
        }
        item ?: return
        navController?.navigate(MsgJumpHelper.getScreen(item))
    }
}

/**
 * Called during composition with the theme's light-bar flag; true asks for dark system-bar icons
 * that suit light backgrounds.
 */
@Composable
fun ThemeChanged(lightStatusBar: Boolean) {
    val view = LocalView.current
    // Keyed on lightStatusBar, so the bar appearance is reapplied only when the flag changes.
    LaunchedEffect(lightStatusBar) {
        // The cast assumes the view's context is the Activity itself; a wrapped context throws
        // ClassCastException.
        val context = view.context as Activity
        val window: Window = context.window
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = lightStatusBar
        insetsController.isAppearanceLightNavigationBars = lightStatusBar
    }

}
