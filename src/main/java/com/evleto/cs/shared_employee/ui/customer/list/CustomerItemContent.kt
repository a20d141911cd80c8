/*
 * Renders one customer row in a lazy list from the indexed entry, the shared isClosed flag and two
 * callback objects.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
fun LazyItemScope.CustomerItemContent(
    items: List<Any?>,
    index: Int,
    viewModel: CustomerListViewModel,
    naviToCustomerDetails: (String) -> Unit,
    stateDelegate: State<CustomerListState>
) {
    // The entry must be a CustomerItem; any other value, null included, makes the cast throw.
    val item = items.get(index) as CustomerItem
    val isClosed = stateDelegate.value.isClosed

    // remember keyed on viewModel and on the navigation lambda keeps the same action objects
    // across recompositions until those inputs change.
    CustomerItemView(
        item,
        isClosed,
        remember(viewModel) { UpdateMoveListAction(viewModel) },
        remember(naviToCustomerDetails) {
            NaviToCustomerDetailsAction(
                naviToCustomerDetails
            )
        })


}
