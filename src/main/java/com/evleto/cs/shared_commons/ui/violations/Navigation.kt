/*
 * Registers the violations list, details and appeal screens in a navigation graph and adds helpers
 * to move from list to details to appeal. Each screen reads its typed route arguments and gets a
 * Koin view model. If the screen sits inside a graph with a route, that view model lives in the
 * graph's back stack entry; otherwise it lives in the screen's own entry. The screens receive
 * navigation callbacks rather than the controller itself.
 */
package com.evleto.cs.shared_commons.ui.violations

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.violations.appeal.AppealPage
import com.evleto.cs.shared_commons.ui.violations.appeal.AppealViewModel
import com.evleto.cs.shared_commons.ui.violations.details.ViolateDetailsPage
import com.evleto.cs.shared_commons.ui.violations.details.ViolateDetailsViewModel
import com.evleto.cs.shared_commons.ui.violations.list.ViolateListViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.violations(navController: NavHostController) {
    composable<Screen.Violations> { backStackEntry ->

        val screen = backStackEntry.toRoute<Screen.Violations>()
        // A non-null parent route means the view model is stored on the enclosing graph's entry,
        // so it outlives this screen entry while the graph stays on the back stack.
        val parentRoute = backStackEntry.destination.parent?.route
        val viewModel: ViolationsViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            // Keyed on backStackEntry so the lookup runs once per entry instead of on every
            // recomposition; getBackStackEntry throws if that route is not on the back stack.
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        // This reads the same parent route as above, so the list view model and the violations
        // view model share one store owner.
        val violateListParentRoute = backStackEntry.destination.parent?.route
        val listViewModel: ViolateListViewModel = if (violateListParentRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(violateListParentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }

        ViolationsPage(
            title = screen.title,
            viewModel = viewModel,
            listViewModel = listViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
            naviToViolateDetails = remember(navController) { { id: String -> navController.naviToViolateDetails(id) } },
        )
    }
    composable<Screen.ViolateDetails> { backStackEntry ->

        val screen = backStackEntry.toRoute<Screen.ViolateDetails>()
        val parentRoute = backStackEntry.destination.parent?.route
        val viewModel: ViolateDetailsViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }

        // The id from the route is passed along explicitly for the page to use.
        ViolateDetailsPage(
            id = screen.id,
            viewModel = viewModel,

            naviBack = remember(navController) { { navController.naviBack() } },
            naviToAppeal = remember(navController) { { id: String -> navController.naviToAppeal(id) } },
        )
    }
    composable<Screen.Appeal> { backStackEntry ->

        val screen = backStackEntry.toRoute<Screen.Appeal>()
        val parentRoute = backStackEntry.destination.parent?.route
        val viewModel: AppealViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }

        AppealPage(
            id = screen.id,
            viewModel = viewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
        )
    }
}
fun NavHostController.naviToViolateDetails(id: String) {
    // With launchSingleTop, navigating while details is already the top entry reuses that entry
    // rather than pushing a duplicate.
    navigate(Screen.ViolateDetails(id)) {
        launchSingleTop = true
    }
}
fun NavHostController.naviToAppeal(id: String) {
    navigate(Screen.Appeal(id)) {
        launchSingleTop = true
    }
}
