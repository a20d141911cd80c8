/*
 * Draws one lazy-grid cell: takes the item at the index, treats it as a DicBean, and passes it to
 * SelectItem with the request's testTypeId and a click handler built from the view model.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.ui.database.DataSearchState

internal class ItemContent25(
    private val items: List<Any?>,
    private val state: DataSearchState,
    private val viewModel: DataSearchViewModel,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val itemObj = items[index]

        // Any item that is not a DicBean, null included, makes this cast throw.
        val std = itemObj as DicBean
        val testTypeId = state.req.testTypeId

        // Keyed on viewModel, so the handler is kept across recompositions and rebuilt only when a
        // different view model is passed.
        val onClick = remember(viewModel) {
            SelectItemHandler15(viewModel)
        }
        SelectItem(std, testTypeId, onClick)
    }
}
