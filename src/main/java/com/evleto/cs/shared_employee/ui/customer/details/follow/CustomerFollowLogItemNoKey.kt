/*
 * Returns null as the key for every item it is given.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

object CustomerFollowLogItemNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
