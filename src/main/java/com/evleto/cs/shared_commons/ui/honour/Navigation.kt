/*
 * Registers the honour details and personal honour destinations on a navigation graph and adds a
 * helper for navigating to details. Each destination decodes its typed route from the back stack
 * entry, picks a view model scope, and passes the route arguments, view model and back/forward
 * callbacks to its screen composable. The personal screen opens details through naviHonourDetail.
 */
package com.evleto.cs.shared_commons.ui.honour

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.honour.details.HonourDetailsScreen
import com.evleto.cs.shared_commons.ui.honour.details.HonourDetailsViewModel
import com.evleto.cs.shared_commons.ui.honour.personal.PersonalHonourScreen
import com.evleto.cs.shared_commons.ui.honour.personal.PersonalHonourViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.honourDetailsScreen(
    navController: NavHostController
) {
    composable<Screen.HonourDetails> { backStackEntry ->
        val detailsRoute = backStackEntry.toRoute<Screen.HonourDetails>()

        val parent = backStackEntry.destination.parent
        val parentRoute = parent?.route

        // Share the view model with the parent graph's entry when the destination is nested
        val viewModel = if (parentRoute != null) {
            // Keyed on backStackEntry, so the parent lookup runs once per entry instead of on
            // every recomposition; getBackStackEntry throws if the parent route is not on the back
            // stack.
            val parentBackStack = remember(backStackEntry) {
                navController.getBackStackEntry(parentRoute)
            }
            // Scoping to the parent entry lets sibling destinations in the same nested graph share
            // one instance, which lives until that graph is popped.
            koinViewModel<HonourDetailsViewModel>(viewModelStoreOwner = parentBackStack)
        } else {
            // Without a parent route, the default owner in a NavHost is this destination's own
            // back stack entry.
            koinViewModel()
        }

        HonourDetailsScreen(
            id = detailsRoute.id,
            viewModel = viewModel,
            naviBack = { navController.naviBack() }
        )
    }
    composable<Screen.HonourPersonal> { backStackEntry ->
        val personalRoute = backStackEntry.toRoute<Screen.HonourPersonal>()

        val parent = backStackEntry.destination.parent
        val parentRoute = parent?.route

        // Share the view model with the parent graph's entry when the destination is nested
        val viewModel: PersonalHonourViewModel = if (parentRoute != null) {
            val parentBackStack = remember(backStackEntry) {
                navController.getBackStackEntry(parentRoute)
            }
            // The explicit type on viewModel lets koinViewModel infer which view model to resolve.
            koinViewModel(viewModelStoreOwner = parentBackStack)
        } else {
            koinViewModel()
        }

        PersonalHonourScreen(
            title = personalRoute.title,
            viewModel = viewModel,
            naviBack = { navController.naviBack() },
            naviToHonourDetails = { id -> navController.naviHonourDetail(id) },
        )
    }
}

fun NavHostController.naviHonourDetail(id: String) {
    navigate(Screen.HonourDetails(id)) {
        // If HonourDetails is already on top, it is reused instead of stacked, so two quick taps
        // leave one entry.
        launchSingleTop = true
    }
}
