/*
 * Adapts an item-based content-type function to the index-based form lazy layouts take.
 */
package com.evleto.cs.shared_commons.ui.student

class StudentItemContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>
) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
