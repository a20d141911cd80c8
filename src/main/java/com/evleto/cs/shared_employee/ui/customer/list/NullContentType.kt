/*
 * Content-type function that returns null for every item.
 */
package com.evleto.cs.shared_employee.ui.customer.list

object NullContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
