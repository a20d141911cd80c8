/*
 * Registers the Privacy destination. It gets a PrivacyViewModel from the parent graph's back stack
 * entry when there is one. It also connects the page's web, back and login callbacks to the
 * controller.
 */
package com.evleto.cs.shared_commons.ui.privacy

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.privacyPage(navController: NavHostController) {
    composable<Screen.Privacy> {
        val vm = with(navController) {
            val parentRoute = it.destination.parent?.route
            // With no parent route, the view model belongs to this destination's own entry;
            // otherwise destinations scoped to the parent entry can share one instance.
            if (parentRoute == null) {
                koinViewModel<PrivacyViewModel>()
            } else {
                // Keyed on the entry, so the back stack lookup is not repeated on recomposition.
                val parentEntry = remember(it) { getBackStackEntry(parentRoute) }
                koinViewModel<PrivacyViewModel>(viewModelStoreOwner = parentEntry)
            }
        }
        PrivacyPage(
            viewModel = vm,
            naviToWeb = remember(navController) {
                { url, title -> navController.naviToWeb(url, title) }
            },
            naviBack = remember(navController) {
                { navController.naviBack() }
            },
            naviToLogin = remember(navController) {
                {
                    navController.navigate(Screen.Login) {
                        launchSingleTop = true
                        // Inclusive pop removes Privacy itself, so going back from Login does not
                        // return here.
                        popUpTo(Screen.Privacy) {
                            inclusive = true
                        }
                    }
                }
            }
        )
    }
}
