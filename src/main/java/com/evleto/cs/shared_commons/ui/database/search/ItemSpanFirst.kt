/*
 * Adapts a span function that takes an element to one that takes an index. Each call looks up
 * items[index] and returns span's result for it in the given scope.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanFirst(private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>, private val items:List<*>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span.invoke(scope, items[index])
}
