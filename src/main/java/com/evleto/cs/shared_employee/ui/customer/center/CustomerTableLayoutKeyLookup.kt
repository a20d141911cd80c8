/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.evleto.cs.shared_employee.ui.customer.center

class CustomerTableLayoutKeyLookup(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
