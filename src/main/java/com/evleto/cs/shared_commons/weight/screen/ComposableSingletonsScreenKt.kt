/*
 * Keeps two shared empty composable lambdas, one for a viewer-content slot and one for a
 * floating-button slot.
 */
package com.evleto.cs.shared_commons.weight.screen

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsScreenKt {
  internal val viewerContentPlaceholder = @Composable {}

  internal val floatingActionButtonPlaceholder = @Composable {}
}
