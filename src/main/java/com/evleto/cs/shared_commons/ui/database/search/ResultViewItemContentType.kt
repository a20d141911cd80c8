/*
 * Maps a list index to the content type that the given lambda assigns to the DataItem there.
 */
package com.evleto.cs.shared_commons.ui.database.search

import com.evleto.cs.shared_commons.ui.database.DataItem

class ResultViewItemContentType(
    private val contentType: (DataItem) -> Any?,
    private val items: List<DataItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
