/*
 * Callback object that forwards each string it receives to the view model's updateMoveList.
 */
package com.evleto.cs.shared_employee.ui.customer.list

class UpdateMoveListAction(private val viewModel: CustomerListViewModel) : (String) -> Unit {

    override fun invoke(it: String) {

        viewModel.updateMoveList(it)
    }

}
