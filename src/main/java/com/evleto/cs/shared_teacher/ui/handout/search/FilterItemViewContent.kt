package com.evleto.cs.shared_teacher.ui.handout.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.evleto.cs.shared_teacher.ui.handout.HandoutNode

internal class FilterItemViewContent(
    private val items: List<Any>,
    private val selectCode: String,
    private val onClick: (HandoutNode) -> Unit,
) {

    // Renders the node at the given grid index, marked selected when its code matches.
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a HandoutNode; anything else throws ClassCastException.
        val node = items[index] as HandoutNode
        // Selection is an exact, case-sensitive string match on code.
        HandoutNodeItem(node, selectCode == node.code, onClick)
    }
}
