/*
 * Maps an index to the key computed from items[i]; out-of-range indexes throw.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

private class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
