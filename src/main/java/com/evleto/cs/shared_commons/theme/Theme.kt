package com.evleto.cs.shared_commons.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static local: changing the provided theme recomposes the whole subtree. Theme.light is used when
 * no provider is present.
 */
val LocalTheme = staticCompositionLocalOf { Theme.light }

/**
 * Composable getter, because current can only be read during composition.
 */
@get:Composable
val appTheme
    get() = LocalTheme.current
