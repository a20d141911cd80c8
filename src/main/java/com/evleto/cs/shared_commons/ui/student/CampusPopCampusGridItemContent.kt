/*
 * Draws one campus cell of a lazy grid. The node at index in items goes to CampusItem, which is
 * selected when its code equals the current campus's code.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.evleto.cs.shared_commons.commons.Node

class CampusPopCampusGridItemContent(
    private val items: List<Node>,
    private val currentCampusDelegate: MutableState<Node>
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val campus = items[index]
        CampusItem(
            selected = currentCampusDelegate.value.code == campus.code,
            node = campus,
            onClick = remember { CampusPopCampusClick(currentCampusDelegate = currentCampusDelegate) }
        )
    }
}
