/*
 * Turns a per-node span function into the index-based form a lazy grid span callback takes. It
 * passes the scope through and resolves the index against items.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evleto.cs.shared_commons.commons.Node

class CampusPopBranchGridSpanAt(
    private val span: (LazyGridItemSpanScope, Node) -> GridItemSpan,
    private val items: List<Node>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
