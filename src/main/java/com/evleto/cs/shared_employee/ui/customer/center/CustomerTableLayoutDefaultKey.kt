/*
 * Key function that returns null for every item, whatever is passed in.
 */
package com.evleto.cs.shared_employee.ui.customer.center

object CustomerTableLayoutDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
