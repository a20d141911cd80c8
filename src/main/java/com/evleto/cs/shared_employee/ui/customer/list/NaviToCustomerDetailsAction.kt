/*
 * Callback object that opens customer details by passing the item's customerCode on.
 */
package com.evleto.cs.shared_employee.ui.customer.list

class NaviToCustomerDetailsAction(private val naviToCustomerDetails: (String) -> Unit) :
    (CustomerItem) -> Unit {
    override fun invoke(it: CustomerItem) {
        naviToCustomerDetails(it.customerCode)
    }
}
