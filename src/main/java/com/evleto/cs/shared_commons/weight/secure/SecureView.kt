package com.evleto.cs.shared_commons.weight.secure

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Each platform must supply a matching actual; both flags default to false.
 */
@Composable
expect fun SecureView(
    modifier: Modifier = Modifier,
    preventScreenshotInRecentTaskScreen: Boolean = false,
    allowAccessibleServicesToCaptureContent: Boolean = false,
    content: @Composable () -> Unit
)
