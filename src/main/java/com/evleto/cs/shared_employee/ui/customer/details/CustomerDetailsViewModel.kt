/*
 * Keeps a CustomerDetailsState in the base employee view model, starting from its all-default
 * values.
 */
package com.evleto.cs.shared_employee.ui.customer.details

import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel

class CustomerDetailsViewModel : BaseEmployeeViewModel<CustomerDetailsState>(CustomerDetailsState()) {

    /**
     * Replaces only customerName through setState and copy, so the other state fields keep their
     * values.
     */
    fun updateCustomerName(name: String) {
        setState {
            copy(
                customerName = name
            )
        }
    }
}
