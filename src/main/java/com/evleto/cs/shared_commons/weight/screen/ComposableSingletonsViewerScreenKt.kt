/*
 * Keeps one shared, module-internal empty composable lambda for a viewer-screen slot.
 */
package com.evleto.cs.shared_commons.weight.screen

import androidx.compose.runtime.Composable

@Suppress("ClassName")
object ComposableSingletonsViewerScreenKt {
  internal val viewerScreenPlaceholder = @Composable {}
}
