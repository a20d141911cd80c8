/*
 * Wraps composable content in a Box and, for as long as it stays in composition, marks its window
 * as secure and its view as accessibility-sensitive, according to two flags. A DisposableEffect
 * applies both settings on entry and reverses the same ones on dispose.
 */
package com.evleto.cs.shared_commons.weight.secure

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView

/**
 * Content kept out of screenshots and the recent-tasks preview (FLAG_SECURE on the window while it
 * shows) and, unless allowed, out of accessibility services' reach; both flags default to false.
 */
@Composable
fun SecureView(
    modifier: Modifier = Modifier,
    preventScreenshotInRecentTaskScreen: Boolean = false,
    allowAccessibleServicesToCaptureContent: Boolean = false,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Keyed on both flags, so changing either one runs onDispose with the old values before the
    // new ones are applied.
    DisposableEffect(preventScreenshotInRecentTaskScreen, allowAccessibleServicesToCaptureContent) {
        // The safe cast yields null when the view's context is not itself an Activity, and the
        // window calls are then skipped.
        val window = (view.context as? Activity)?.window
        if (preventScreenshotInRecentTaskScreen) window?.addFlags(FLAG_SECURE)
        // setAccessibilityDataSensitive exists only from API 34, hence the version check.
        if (!allowAccessibleServicesToCaptureContent && Build.VERSION.SDK_INT >= 34) {
            view.setAccessibilityDataSensitive(View.ACCESSIBILITY_DATA_SENSITIVE_YES)
        }
        onDispose {
            // Mirrors the setup: each branch undoes only what the matching branch above applied.
            if (preventScreenshotInRecentTaskScreen) window?.clearFlags(FLAG_SECURE)
            if (!allowAccessibleServicesToCaptureContent && Build.VERSION.SDK_INT >= 34) {
                view.setAccessibilityDataSensitive(View.ACCESSIBILITY_DATA_SENSITIVE_AUTO)
            }
        }
    }
    Box(modifier) { content() }
}
