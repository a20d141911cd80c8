/*
 * Shares one no-op composable lambda for content slots that draw nothing.
 */
package com.evleto.cs.shared_commons.ui.image

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPopKt {

    // Composable that renders nothing
    val emptyContent: @Composable () -> Unit = {}
}
