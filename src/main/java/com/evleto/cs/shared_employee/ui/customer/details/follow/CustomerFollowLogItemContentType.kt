/*
 * Wraps a function that gives an item's content type so that lazy lists can call it with an index
 * over a fixed item list.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

class CustomerFollowLogItemContentType(
    private val contentType: (item: Any?) -> Any?, private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
