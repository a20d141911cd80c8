/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed item list.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
