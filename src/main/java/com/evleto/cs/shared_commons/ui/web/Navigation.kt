/*
 * Adds the web view destination to a navigation graph. It reads url and title from the typed
 * Screen.WebView route and passes them to WebViewPage with a view model and a back action that
 * calls naviBack on the controller.
 */
package com.evleto.cs.shared_commons.ui.web

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.webViewScreen(navController: NavHostController) {
    composable<Screen.WebView> { curBackStackEntry ->
        val webViewDestination = curBackStackEntry.toRoute<Screen.WebView>()
        val url = webViewDestination.url
        val title = webViewDestination.title
        // Share the view model with the parent graph's entry when there is one
        val viewModel = curBackStackEntry.destination.parent?.route?.let {
            // The lookup is remembered per current entry, so it does not rerun on each
            // recomposition. getBackStackEntry throws if the parent route is not on the back
            // stack.
            val preBackStackEntry = remember(curBackStackEntry) {
                navController.getBackStackEntry(it)
            }
            // Scoping to the parent entry lets other destinations in the same graph get this same
            // WebViewViewModel.
            koinViewModel<WebViewViewModel>(
                viewModelStoreOwner = preBackStackEntry
            )
        } ?: koinViewModel<WebViewViewModel>(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )
        // Without a parent route, the view model is scoped to the local owner, and checkNotNull
        // fails with its message if no owner is provided.
        WebViewPage(
            url,
            title,
            viewModel,
        ) {
            navController.naviBack()
        }
    }
}
