/*
 * Maps an index to contentType of items[i]; an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
