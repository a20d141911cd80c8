/*
 * Draws each result row of a lazy list as a DataItemView for the DataItem at the index, and passes
 * the string the view reports on click to naviToDataDetails.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.home.DataItemView

class ResultViewItemContent(
    private val items: List<DataItem>,
    private val naviToDataDetails: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        DataItemView(item = item) {
            naviToDataDetails(it)
        }
    }
}
