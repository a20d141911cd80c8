/*
 * Turns a per-item content-type lambda into an index lookup over the captured item list.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

internal class FilterItemViewContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
