/*
 * Draws the grid cell for the DicBean at each index as a SelectItem, passing the request's areaId
 * and a click handler bound to the view model.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.ui.database.DataSearchState

class FilterViewItemContent(
    private val items: List<DicBean>,
    private val state: DataSearchState,
    private val viewModel: DataSearchViewModel,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val bean = items[index]
        // remember keyed on viewModel keeps one handler instance across recompositions until the
        // view model changes.
        SelectItem(
            item = bean,
            areaId = state.req.areaId,
            onClick = remember(viewModel) { FilterViewSelectItemClick(viewModel) }
        )
    }
}
