/*
 * Renders the honour item at a lazy list index and passes a tapped item's record id to navigation.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_commons.ui.honour.HonourListItem

class HonourListItemContent(
    private val items: List<HonourItem>,
    private val naviToHonourDetail: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the index must come from this same list's size.
        items[index].let {
            HonourListItem(it) { item ->
                naviToHonourDetail(item.recordId)
            }
        }
    }

}
