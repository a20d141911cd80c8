/*
 * Turns a per-item key function into an index-based key lookup over a fixed list.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
