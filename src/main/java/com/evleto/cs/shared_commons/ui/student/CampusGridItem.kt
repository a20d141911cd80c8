/*
 * Renders one cell of a lazy grid of Node items, marking it selected and attaching a click handler
 * built from three shared mutable states.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.evleto.cs.shared_commons.commons.Node

class CampusGridItem(
    private val items: List<Node>,
    private val currentWarZoneState: MutableState<Node>,
    private val currentBranchState: MutableState<Node?>,
    private val currentCampusState: MutableState<Node?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Selection compares against the war-zone state's code; several items with that code would
        // all show as selected.
        val selected = currentWarZoneState.value.code == item.code
        // With no keys, the handler is built on first composition and keeps the state objects
        // passed then.
        val onItemClick = remember {
            campusItemClick(currentWarZoneState, currentBranchState, currentCampusState)
        }
        CampusItem(selected, item, onClick = onItemClick)
    }
}
