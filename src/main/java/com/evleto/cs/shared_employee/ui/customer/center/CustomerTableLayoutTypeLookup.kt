/*
 * Turns a per-item content-type function into a lookup by index over items. The result may be
 * null.
 */
package com.evleto.cs.shared_employee.ui.customer.center

class CustomerTableLayoutTypeLookup(
    private val contentType: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
