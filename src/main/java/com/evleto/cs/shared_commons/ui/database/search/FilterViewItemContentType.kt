/*
 * Maps a grid index to the content type the given lambda assigns to items[index].
 */
package com.evleto.cs.shared_commons.ui.database.search

import com.evleto.cs.shared_commons.commons.DicBean

class FilterViewItemContentType(
    private val contentType: (DicBean) -> Any?,
    private val items: List<DicBean>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
