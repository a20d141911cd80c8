/*
 * Registers two type-safe navigation destinations, a retired list screen and its details screen,
 * and adds helpers that navigate to them. Each destination decodes its route arguments and gets a
 * Koin view model, which is shared through the parent graph's entry when the destination is nested
 * and otherwise comes from the local owner. The details screen returns a user id to the list
 * screen by writing it into the previous entry's saved state before popping.
 */
package com.evleto.cs.shared_employee.ui.retired

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_employee.ui.retired.details.RetiredDetailsPage
import com.evleto.cs.shared_employee.ui.retired.details.RetiredDetailsViewModel
import com.evleto.cs.shared_employee.ui.retired.res.RetiredResPage
import com.evleto.cs.shared_employee.ui.retired.res.RetiredResViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.retiredResScreen(navController: NavHostController) {
    composable<Screen.RetiredRes> { navBackStackEntry ->
        val value = navBackStackEntry.toRoute<Screen.RetiredRes>()
        val key = value.code
        val title = value.value
        // Scope the view model to the parent graph's entry when there is one
        val viewModel: RetiredResViewModel =
            koinViewModel(viewModelStoreOwner = navBackStackEntry.destination.parent?.route?.let {
                // Keying remember on the entry runs the lookup once per entry. getBackStackEntry
                // throws if the parent route is not on the back stack.
                remember(navBackStackEntry) { navController.getBackStackEntry(it) }
            } ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            })
        RetiredResPage(
            navController = navController,
            code = key,
            value = title,
            viewModel = viewModel,
            naviBack = { navController.naviBack() },
            onNaviToDetails = { id ->
                navController.naviToRetiredDetails(studentId = id)
            }
        )
    }

    composable<Screen.RetiredDetails> { navBackStackEntry ->
        val value = navBackStackEntry.toRoute<Screen.RetiredDetails>()
        val id = value.studentId
        // Scope the view model to the parent graph's entry when there is one
        val viewModel: RetiredDetailsViewModel =
            koinViewModel(viewModelStoreOwner = navBackStackEntry.destination.parent?.route?.let {
                remember(navBackStackEntry) { navController.getBackStackEntry(it) }
            } ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            })
        RetiredDetailsPage(
            studentId = id,
            viewModel = viewModel,
            naviBack = { userId ->
                if (!userId.isNullOrBlank()) {
                    // Only a non-blank id is written, so backing out with null or blank leaves the
                    // list entry's saved state unchanged. If there is no previous entry, the write
                    // is skipped and the pop still happens.
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        RetiredResViewModel.itemInfoKey,
                        userId
                    )
                }
                navController.naviBack()
            }
        )
    }
}

fun NavHostController.naviToRetiredRes(code: String, value: String) {
    navigate(Screen.RetiredRes(code, value)) {
        // With launchSingleTop, navigating while this destination is already on top reuses that
        // entry instead of stacking a duplicate.
        this.launchSingleTop = true
    }
}

fun NavHostController.naviToRetiredDetails(studentId: String) {
    navigate(Screen.RetiredDetails(studentId)) {
        this.launchSingleTop = true
    }
}
