package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_employee.ui.customer.dynamics.DynamicsReq
import com.evleto.cs.shared_employee.ui.visit_normal.home.ListTotalItem

// Composable content of the customer list page: the filter bar, then the pull-to-refresh
// list with its sticky sort header and items, plus the small callbacks that update the view model.
@Composable
private fun ColumnScope.CustomerListScreen(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    filterVisible: MutableState<Boolean>,
    sortVisible: MutableState<Boolean>,
    statusVisible: MutableState<Boolean>,
    onItemClick: (CustomerItem) -> Unit,
) {
    // These callbacks only set the visibility flags to true; nothing in this function sets them
    // back.
    FilterLayout(
        filter = currentState(state).filter,
        closed = currentState(state).isClosed,
        onFilterClick = {
            setFilterVisible(filterVisible, true)
        },
        onSortClick = {
            setSortVisible(sortVisible, true)
        },
        onStatusClick = {
            setStatusVisible(statusVisible, true)
        },
        onClosedTipClick = {
            model.getClosedTip()
        },
        onNameChange = {
            model.updateName(it)
        },
    )

    PullToRefresh(
        loading = currentState(state).loading,
        onRefresh = {
            model.refresh(it)
        },
        pageBean = currentState(state).pageBean,
        modifier = Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgGrayF3),
    ) {
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(14.dp),
        ) {
            // The header uses the same background as the list, so items scrolling under the sticky
            // header are hidden behind it.
            stickyHeader {
                Column(
                    modifier = Modifier
                        .background(appTheme.bgColor.bgGrayF3)
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SortLayout(
                        filter = currentState(state).filter,
                        onSort = { index, status ->
                            model.updateSort(index, status)
                        },
                    )

                    // Shows pageBean.total, which need not equal the number of loaded items.
                    ListTotalItem(total = currentState(state).pageBean.total)
                }
            }
            // Size, key and item content all read this one captured list, so an index always
            // points into the same snapshot. customerCode must be unique in it, because LazyColumn
            // rejects duplicate keys.
            val items = currentState(state).pageBean.list
            items(
                count = items.size,
                key = { items[it].customerCode },
                itemContent = {
                    CustomerItem(
                        items = items,
                        value = items[it],
                        itemIndex = it,
                        onItemClick = {
                            onItemClick.invoke(it)
                        },
                        onChange = {
                            model.updateCustomerInList(it, items)
                        },
                        currentState(state).filter
                    )
                }
            )
        }
    }
}

// Applies the filter chosen on the dynamics screen to the current list filter.
private fun applyDynamicsFilter(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    req: DynamicsReq,
) {
    // Starts from the current filter rather than a new one, so the dynamics request is applied on
    // top of it.
    model.applyFilter(currentState(state).filter.updateByDynamicsReq(req))
}

private fun updateCustomerStatus(
    model: CustomerListViewModel,
    state: State<CustomerListState>,
    status: Int,
) {
    // customerId is read from the state when the status is chosen, not when the screen was
    // composed.
    model.updateCustomerStatus(currentState(state).customerId, status)
}
