/*
 * Maps a list index to the key computed from the item there.
 */
package com.evleto.cs.shared_commons.ui.student

class StudentItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
