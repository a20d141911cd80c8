/*
 * Wraps the items and a click handler as an index-based list row renderer. Each call draws
 * items[index] with the list item view, and an index outside items throws.
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem

private class HandoutHomeFolderListItem(
  private val items: List<HandoutHomeItem>,
  private val onClick: (HandoutHomeItem) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    HandoutHomeListItemView(items[index], onClick)
  }
}
