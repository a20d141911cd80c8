/*
 * Adapts a per-item content-type function into a lookup by list index.
 */
package com.evleto.cs.shared_employee.ui.retired.res

class ItemContentTypeAt ( private val contentType : (Any?) -> Any?, private val items : List<Any?> ) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index].let(contentType)
    }

}
