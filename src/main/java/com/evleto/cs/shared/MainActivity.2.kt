package com.evleto.cs.shared

import android.app.Activity
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

@Composable
private fun ThemeChanged(isDark: Boolean) {
    val view = LocalView.current
    // Keyed on isDark, so the bar appearance is reapplied only when the flag changes.
    LaunchedEffect(isDark) {
        // The cast assumes the view's context is the Activity itself; a wrapped context throws
        // ClassCastException.
        val context = view.context as Activity
        val window: Window = context.window
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = isDark
        insetsController.isAppearanceLightNavigationBars = isDark
    }

}
