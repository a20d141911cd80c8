/*
 * Turns a list index into a content type by applying the per-item lambda to that entry.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

internal class SearchViewContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
