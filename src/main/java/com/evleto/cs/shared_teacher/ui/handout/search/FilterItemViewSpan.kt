/*
 * Turns a per-item span lambda into the grid's scope-and-index form, looking the item up by index
 * and running the lambda with that span scope as its receiver.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class FilterItemViewSpan(
    private val span: LazyGridItemSpanScope.(item: Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
