/*
 * Draws one row of a lazily listed table. The lazy list calls invoke with an index, and it passes
 * the RowItem at that index to RowView. All rows built from one instance share one column-width
 * list, density and horizontal scroll state.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.evleto.cs.shared_employee.ui.data_screen.RowItem

class CustomerTableLayoutItemContent(
    private val items: List<RowItem>,
    private val withList: SnapshotStateList<Dp>,
    private val density: Density,
    private val horizontalScrollState: ScrollState,
    private val onUpdateExpandStatus: (String) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {

        // The index must lie within items, or this throws.
        val rowItem = items[index]

        // Stores the measured width of a column
        val onWidthChange = remember {
            { columnIndex: Int, value: Dp ->
                withList[columnIndex] = value
            }
        }

        // The remembered callback writes into the shared withList. A width measured in one row is
        // then seen by every row reading that list. columnIndex must already exist in it.
        RowView(
            item = rowItem,
            list = withList,
            density = density,
            state = horizontalScrollState,
            onUpdateExpandStatus = onUpdateExpandStatus,
            onWidthChange
        )
    }
}
