/*
 * Finds how many grid columns a cell takes by running span on the item at that index, inside the
 * grid's span scope.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpan28(
	private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
	private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
	override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
		// An index outside items throws here rather than returning a default span.
		return scope.span(items[index])
	}
}
