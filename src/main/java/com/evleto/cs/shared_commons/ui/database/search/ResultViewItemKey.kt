/*
 * Maps a list index to the key the given lambda derives from the DataItem at that index.
 */
package com.evleto.cs.shared_commons.ui.database.search

import com.evleto.cs.shared_commons.ui.database.DataItem

class ResultViewItemKey(
    private val key: (DataItem) -> Any,
    private val items: List<DataItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
