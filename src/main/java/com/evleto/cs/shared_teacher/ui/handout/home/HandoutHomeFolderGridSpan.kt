/*
 * Adapts an item-based span lambda to the grid's (scope, index) span callback. The index is
 * resolved against items, and the lambda runs with the grid's span scope as its receiver.
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem

private class HandoutHomeFolderGridSpan(
  private val span: LazyGridItemSpanScope.(item: Any) -> GridItemSpan,
  private val items: List<HandoutHomeItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
