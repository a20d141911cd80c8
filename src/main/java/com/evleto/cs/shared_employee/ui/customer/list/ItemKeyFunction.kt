/*
 * Index-to-key adapter: applies key to items[index]; an out-of-range index throws.
 */
package com.evleto.cs.shared_employee.ui.customer.list

class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }

}
