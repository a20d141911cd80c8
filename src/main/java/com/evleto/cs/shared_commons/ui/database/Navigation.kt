/*
 * Registers five typed destinations on a NavGraphBuilder and adds helpers that navigate to three
 * of them. Each destination follows the same path. It decodes its route arguments with toRoute
 * where it needs them, gets its page's view model from Koin with a chosen ViewModelStoreOwner, and
 * renders the page with callbacks. Those callbacks go back through naviBack or forward through the
 * helpers at the end. Home, collection and search lead to details, details leads to feedback, and
 * every page can go back.
 */
package com.evleto.cs.shared_commons.ui.database

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.database.collection.DatabasePageCollectionPage
import com.evleto.cs.shared_commons.ui.database.collection.DatabasePageCollectionViewModel
import com.evleto.cs.shared_commons.ui.database.details.DataDetailsPage
import com.evleto.cs.shared_commons.ui.database.details.DataDetailsViewModel
import com.evleto.cs.shared_commons.ui.database.feedback.DataFeedbackPage
import com.evleto.cs.shared_commons.ui.database.feedback.DataFeedbackViewModel
import com.evleto.cs.shared_commons.ui.database.home.DatabasePage
import com.evleto.cs.shared_commons.ui.database.home.DatabaseViewModel
import com.evleto.cs.shared_commons.ui.database.search.DataSearchPage
import com.evleto.cs.shared_commons.ui.database.search.DataSearchViewModel
import org.koin.compose.viewmodel.koinViewModel

// Each view model is scoped to the parent graph's back stack entry when there is one,
// otherwise to the current ViewModelStoreOwner.
fun NavGraphBuilder.databaseScreen(navController: NavHostController) {
    // The typed Screen.Database route carries the title that is shown on the home page, which is
    // also given a back button here.
    composable<Screen.Database> { backStackEntry ->
        val args = backStackEntry.toRoute<Screen.Database>()
        val parentViewModel: DatabaseViewModel = koinViewModel(
            viewModelStoreOwner = if (backStackEntry.destination.parent?.route == null) {
                // checkNotNull throws IllegalStateException with this message when the composition
                // provides no owner, so the page fails fast instead of getting a view model from
                // nowhere.
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            } else {
                // Keyed on backStackEntry, so the parent entry is looked up once per destination
                // entry and not on every recomposition. This branch runs only when parent?.route
                // was non-null. getBackStackEntry throws if that route is not on the back stack.
                remember(backStackEntry) {
                    navController.getBackStackEntry(backStackEntry.destination.parent!!.route!!)
                }
            }
        )

        // Each callback is wrapped in remember keyed on navController, so the page gets the same
        // lambda instances across recompositions until the controller changes.
        DatabasePage(
            title = args.title, showBack = true,
            viewModel = parentViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
            naviToDataSearch = remember(navController) { { navController.naviToDataSearch() } },
            naviToDataDetails = remember(navController) { { id -> navController.naviToDataDetails(id) } }
        )
    }
    // Same owner selection as the home destination. This page gets a title but no search callback,
    // so from here a user can only open details or go back.
    composable<Screen.DatabaseCollection> { backStackEntry ->
        val args = backStackEntry.toRoute<Screen.DatabaseCollection>()
        // Sharing the parent entry's store means the collection and other destinations under the
        // same parent graph can resolve one shared instance of a view model type.
        val parentViewModel: DatabasePageCollectionViewModel = koinViewModel(
            viewModelStoreOwner = if (backStackEntry.destination.parent?.route == null) {
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            } else {
                remember(backStackEntry) {
                    navController.getBackStackEntry(backStackEntry.destination.parent!!.route!!)
                }
            }
        )

        DatabasePageCollectionPage(
            title = args.title, viewModel = parentViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
            naviToDataDetails = remember(navController) { { id -> navController.naviToDataDetails(id) } }
        )
    }
    // No route arguments are read here, so Screen.DataSearch is decoded nowhere and the page
    // depends only on its view model.
    composable<Screen.DataSearch> { backStackEntry ->
        val parentViewModel: DataSearchViewModel = koinViewModel(
            viewModelStoreOwner = if (backStackEntry.destination.parent?.route == null) {
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            } else {
                remember(backStackEntry) {
                    navController.getBackStackEntry(backStackEntry.destination.parent!!.route!!)
                }
            }
        )

        DataSearchPage(
            viewModel = parentViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
            naviToDataDetails = remember(navController) { { id -> navController.naviToDataDetails(id) } }

        )
    }

    // The id from the route is handed to the details page. Its feedback callback receives an id
    // from the page rather than reusing args.id.
    composable<Screen.DataDetails> { backStackEntry ->
        val args = backStackEntry.toRoute<Screen.DataDetails>()
        val parentViewModel: DataDetailsViewModel = koinViewModel(
            viewModelStoreOwner = if (backStackEntry.destination.parent?.route == null) {
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            } else {
                remember(backStackEntry) {
                    navController.getBackStackEntry(backStackEntry.destination.parent!!.route!!)
                }
            }
        )

        DataDetailsPage(
            id = args.id, viewModel = parentViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
            naviToDataFeedback = remember(navController) { { id -> navController.naviToDataFeedback(id) } }
        )
    }
    // Feedback is the last step in this graph: it receives an id from its route and can only
    // navigate back.
    composable<Screen.DataFeedback> { backStackEntry ->
        val args = backStackEntry.toRoute<Screen.DataFeedback>()
        val parentViewModel: DataFeedbackViewModel = koinViewModel(
            viewModelStoreOwner = if (backStackEntry.destination.parent?.route == null) {
                checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
            } else {
                remember(backStackEntry) {
                    navController.getBackStackEntry(backStackEntry.destination.parent!!.route!!)
                }
            }
        )

        DataFeedbackPage(
            id = args.id, viewModel = parentViewModel,
            naviBack = remember(navController) { { navController.naviBack() } }
        )
    }
}


fun NavHostController.naviToDataSearch() {
    // launchSingleTop stops a repeated tap from stacking a second search page while one is already
    // on top of the back stack.
    navigate(route = Screen.DataSearch) { launchSingleTop = true }
}

fun NavHostController.naviToDataDetails(id: String) {
    // The id goes into the typed Screen.DataDetails route, where the details destination reads it
    // back with toRoute.
    navigate(route = Screen.DataDetails(id)) { launchSingleTop = true }
}

fun NavHostController.naviToDataFeedback(id: String) {
    // Builds the typed feedback route with the given id. Like the other helpers, it uses
    // launchSingleTop so a repeated navigation to the destination already on top does not add
    // another copy.
    navigate(route = Screen.DataFeedback(id)) { launchSingleTop = true }
}
