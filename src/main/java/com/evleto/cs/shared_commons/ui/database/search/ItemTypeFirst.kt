/*
 * Maps an index to a content type by applying contentType to items[index].
 */
package com.evleto.cs.shared_commons.ui.database.search

class ItemTypeFirst(private val contentType: Function1<Any?, Any?>, private val items:List<*>) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
