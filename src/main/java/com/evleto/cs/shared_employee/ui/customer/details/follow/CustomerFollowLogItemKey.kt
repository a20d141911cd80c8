/*
 * Wraps a function that gives an item's key so that lazy lists can call it with an index into
 * items.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

class CustomerFollowLogItemKey(
    private val key: (item: Any?) -> Any, private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }

}
