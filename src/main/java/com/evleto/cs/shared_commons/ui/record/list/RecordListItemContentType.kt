/*
 * Turns a per-item contentType function into an index-based one by passing it items[index], so
 * indices must be in range.
 */
package com.evleto.cs.shared_commons.ui.record.list

class RecordListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
