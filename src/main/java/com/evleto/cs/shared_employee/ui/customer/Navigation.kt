/*
 * Registers the four customer screens in a navigation graph and adds NavHostController helpers
 * that open them. Each destination reads its typed route arguments and gets its view models from
 * Koin. When the destination sits inside a nested graph, those view models are stored in the
 * parent graph's back stack entry, so screens in that graph share the same instances; otherwise
 * they are stored in the destination's own entry. Pages get navController callbacks for going back
 * or opening customer details.
 */
package com.evleto.cs.shared_employee.ui.customer

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_employee.ui.customer.center.CustomerCenterPage
import com.evleto.cs.shared_employee.ui.customer.center.CustomerCenterViewModel
import com.evleto.cs.shared_employee.ui.customer.details.CustomerDetailsPage
import com.evleto.cs.shared_employee.ui.customer.details.CustomerDetailsViewModel
import com.evleto.cs.shared_employee.ui.customer.details.follow.CustomerFollowLogViewModel
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoViewModel
import com.evleto.cs.shared_employee.ui.customer.dynamics.CustomerDynamicsPage
import com.evleto.cs.shared_employee.ui.customer.dynamics.CustomerDynamicsViewModel
import com.evleto.cs.shared_employee.ui.customer.list.CustomerListPage
import com.evleto.cs.shared_employee.ui.customer.list.CustomerListViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.customerList(navController: NavHostController) {

    composable<Screen.CustomerList> {

        val state = it.toRoute<Screen.CustomerList>()
        // The route's code and value are packed into one DicBean, which the list page receives as
        // its first argument.
        val bean = DicBean(state.code, state.value)
        // View models are scoped to the parent graph's entry when there is one
        val parentEntry = it.destination.parent?.route?.let { route ->
            remember(it) { navController.getBackStackEntry(route) }
        }
        val viewModel = if (parentEntry == null) {
            koinViewModel<CustomerListViewModel>()
        } else {
            koinViewModel<CustomerListViewModel>(viewModelStoreOwner = parentEntry)
        }

        // Both forward callbacks open the details screen: the first passes its value as statusCode
        // and the second as id. The argument that is not given keeps its empty-string default.
        CustomerListPage(
            bean,
            viewModel,
            { navController.naviBack() },
            { navController.naviToCustomerDetails(statusCode = it) },
            { navController.naviToCustomerDetails(id = it) })
    }


    composable<Screen.CustomerDetails> {
        val state = it.toRoute<Screen.CustomerDetails>()
        val id = state.id
        val code = state.dicCode
        // All three details view models use the same parent entry, so they live as long as the
        // parent graph and not just this screen. Each one falls back to this destination's own
        // entry when there is no parent route.
        val detailsModel = it.destination.parent?.route?.let { route ->
            val entry = remember(it) {
                navController.getBackStackEntry(route)
            }
            koinViewModel<CustomerDetailsViewModel>(viewModelStoreOwner = entry)
        } ?: koinViewModel<CustomerDetailsViewModel>()
        val infoModel = it.destination.parent?.route?.let { route ->
            val entry = remember(it) {
                navController.getBackStackEntry(route)
            }
            koinViewModel<CustomerInfoViewModel>(viewModelStoreOwner = entry)
        } ?: koinViewModel<CustomerInfoViewModel>()

        val followLogViewModel = it.destination.parent?.route?.let { route ->
            val entry = remember(it) {
                navController.getBackStackEntry(route)
            }
            koinViewModel<CustomerFollowLogViewModel>(viewModelStoreOwner = entry)
        } ?: koinViewModel<CustomerFollowLogViewModel>()

        // The details page receives id and dicCode as they came in the route, and either may be
        // empty.
        CustomerDetailsPage(
            id,
            code,
            detailsModel,
            infoModel,
            followLogViewModel
        ) { navController.naviBack() }
    }

    composable<Screen.CustomerDynamics> {
        val parentEntry = it.destination.parent?.route?.let { route ->
            remember(it) { navController.getBackStackEntry(route) }
        }
        val viewModel = if (parentEntry == null) {
            koinViewModel<CustomerDynamicsViewModel>()
        } else {
            koinViewModel<CustomerDynamicsViewModel>(viewModelStoreOwner = parentEntry)
        }

        CustomerDynamicsPage(viewModel) { navController.naviBack() }
    }

    composable<Screen.CustomerCenter> {
        val parentEntry = it.destination.parent?.route?.let { route ->
            remember(it) { navController.getBackStackEntry(route) }
        }
        val viewModel = if (parentEntry == null) {
            koinViewModel<CustomerCenterViewModel>()
        } else {
            koinViewModel<CustomerCenterViewModel>(viewModelStoreOwner = parentEntry)
        }

        CustomerCenterPage(viewModel) { navController.naviBack() }
    }

}

/**
 * With launchSingleTop, navigating while this screen is already on top reuses that entry instead
 * of pushing a duplicate; the other three helpers do the same.
 */
fun NavHostController.naviToCustomerDynamics() = navigate(Screen.CustomerDynamics){
    launchSingleTop = true
}

fun NavHostController.naviToCustomerCenter() = navigate(Screen.CustomerCenter){
    launchSingleTop = true
}

fun NavHostController.naviToCustomerList(code: String, value: String) =
    navigate(Screen.CustomerList(code, value)) {
        launchSingleTop = true
    }

/**
 * Callers set only one of the two arguments. For example, naviToCustomerDetails(id = "42") sends
 * Screen.CustomerDetails("42", "").
 */
fun NavHostController.naviToCustomerDetails(id: String = "", statusCode: String = "") =
    navigate(Screen.CustomerDetails(id, statusCode)) {
        launchSingleTop = true
    }
