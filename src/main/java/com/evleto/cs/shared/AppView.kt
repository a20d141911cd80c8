/*
 * Hosts the app's root UI by collecting the view model's app state, applying the theme, and
 * stacking the navigation host beneath a status overlay in one full-size box. The overlay's
 * callbacks go back to the view model's status object and the nav controller: token expiry resets
 * the token and then logs out, a limit event resets state and returns to a fresh Home, and the
 * login dialog calls the view model's login. Screenshot handling is set up once from a stored
 * preference.
 */
package com.evleto.cs.shared

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared.router.PreduNavHost
import com.evleto.cs.shared.theme.PreduTheme
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.loginOut
import com.evleto.cs.shared_commons.utils.CoilInit
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.app_status.AppStatusView
import com.evleto.cs.shared_commons.weight.secure.PreventScreenshotHelper
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AppView(
    navController: NavHostController,
    viewModel: AppViewModel = koinViewModel(),
    onPreventScreenshot: (Boolean) -> Unit = {},
    onThemeChanged: @Composable (Boolean) -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, so the overlay sees the latest state
    // on resume rather than every intermediate value.
    val state by viewModel.status.appState.collectAsStateWithLifecycle()
    // Keyed on Unit, this runs once when the composable enters composition, so the callback is
    // registered and the stored flag applied without repeating on recomposition.
    LaunchedEffect(Unit) {
        PreventScreenshotHelper.onPreventScreenshot = onPreventScreenshot
        // The preference defaults to "1" when absent, so the callback receives true unless some
        // other value has been stored.
        onPreventScreenshot(SpUtils.getString("predu-canScreenshot", "1") == "1")
    }
    PreduTheme(onThemeChanged) {
        Box(Modifier.fillMaxSize()) {
            CoilInit()
            PreduNavHost(navController)
            AppStatusView(
                appState = state,
                onTokenExpired = {
                    viewModel.status.tokenReset()
                    navController.loginOut()
                },
                onDismissTipDialog = {
                    viewModel.status.tipDialogReset()
                },
                onLimited = {
                    viewModel.status.onLimited()
                    navController.navigate(Screen.Home) {
                        // Popping Home inclusively removes the existing Home entry and everything
                        // above it, leaving one new Home on top instead of a duplicate.
                        popUpTo(Screen.Home) { inclusive = true }
                    }
                },
                onLogin = { num, pwd ->
                    viewModel.login(num, pwd) {
                        // The dialog is cleared only if login invokes this callback, so it stays
                        // open otherwise.
                        viewModel.status.clearLoginDialog()
                    }
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        val severity = Severity.Error
                        // The message is emitted only when logging is enabled and the configured
                        // minimum severity is at or below Error.
                        if (logger.config.minSeverity <= severity) {
                            logger.processLog(severity, "MyTag", null, "登录，账号：$num")
                        }
                    }
                },
            )
        }
    }
}
