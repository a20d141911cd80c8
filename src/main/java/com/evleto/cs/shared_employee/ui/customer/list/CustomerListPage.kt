package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

/**
 * Panel flags use remember, not rememberSaveable, so all panels reset to hidden after a
 * configuration change.
 */
@Composable
fun CustomerListPage(
    dicBean: DicBean,
    viewModel: CustomerListViewModel,
    naviBack: () -> Unit,
    naviToCustomerCreate: (String) -> Unit,
    naviToCustomerDetails: (String) -> Unit,
) {
    // Collection pauses below STARTED; the last value is kept.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Visibility flags for the filter, add-customer and search panels.
    var isShowCustomerFilter by remember { mutableStateOf(false) }
    var isShowAddCustomerSelection by remember { mutableStateOf(false) }
    var isShowSearchCondition by remember { mutableStateOf(false) }

    // Keyed on dicBean, so initDicBean runs on first composition and again only when an unequal
    // dicBean arrives, not on every recomposition.
    LaunchedEffect(dicBean) {
        viewModel.initDicBean(
            dicBean = dicBean
        )
    }

    // Each change callback toggles its flag, so one call both opens and closes a panel.
    BaseScreen(
        content = {
            customerListContent(
                dicBean = dicBean,
                onBack = naviBack,
                viewModel = viewModel,
                listData = state,
                onToCustomerCreate = naviToCustomerCreate,
                isShowCustomerFilter = isShowCustomerFilter,
                changeCustomerFilter = {
                    isShowCustomerFilter = !isShowCustomerFilter
                },
                isShowAddCustomerSelection = isShowAddCustomerSelection,
                changeAddCustomerSelection = {
                    isShowAddCustomerSelection = !isShowAddCustomerSelection
               },
                isShowSearchCondition = isShowSearchCondition,
                changeSearchCondition = {
                    isShowSearchCondition = !isShowSearchCondition
                },
                onToCustomerDetails = naviToCustomerDetails
            )
        }
    )
}
