/*
 * Resolves the key for position index by calling key on that element of items.
 */
package com.evleto.cs.shared_commons.ui.database.search

class ItemKeyThird(private val key: Function1<Any?, Any>, private val items:List<*>) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}
