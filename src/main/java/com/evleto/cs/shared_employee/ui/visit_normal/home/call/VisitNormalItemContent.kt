/*
 * Adds one lazy-list row per response item, and each row renders VisitNormalCallItem with a
 * navigator that wraps the detail callback.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember

fun LazyListScope.visitNormalCallItems(
    items: List<VisitNormalResItem>,
    naviToVisitNormalDetail: (VisitNormalResItem) -> Unit,
) {
    items(
        count = items.size,
        // items have no stable key; every item shares a null content type
        key = null,
        contentType = ItemContentTypeAt(NullItemKey, items),
        itemContent = { index ->
            val item = items[index]
            val naviToDetail = remember(naviToVisitNormalDetail) {
                VisitNormalDetailNavigator(naviToVisitNormalDetail)
            }

            // main content
            VisitNormalCallItem(item, naviToDetail)
        },
    )
}
