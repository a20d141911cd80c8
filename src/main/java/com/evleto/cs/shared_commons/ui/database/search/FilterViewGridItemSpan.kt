/*
 * Adapts a per-DicBean span lambda to a lazy grid's index-based span callback by looking up
 * items[index] and running the lambda in the given scope.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evleto.cs.shared_commons.commons.DicBean

class FilterViewGridItemSpan(
    private val span: LazyGridItemSpanScope.(DicBean) -> GridItemSpan,
    private val items: List<DicBean>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return scope.span(items[index])
    }
}
