/*
 * Draws one branch cell of a lazy grid. The node at index in items is passed to CampusItem, and
 * the cell is marked selected when its code equals the current branch's code.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.evleto.cs.shared_commons.commons.Node

class CampusPopBranchGridItemContent(
    private val items: List<Node>,
    private val currentBranchDelegate: MutableState<Node>,
    private val currentCampusDelegate: MutableState<Node>
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must lie within items.
        val branch = items[index]
        CampusItem(
            selected = currentBranchDelegate.value.code == branch.code,
            node = branch,
            onClick = remember {
                // remember keeps one click handler per cell across recompositions.
                CampusPopBranchClick(
                    currentBranchDelegate = currentBranchDelegate,
                    currentCampusDelegate = currentCampusDelegate
                )
            }
        )
    }
}
