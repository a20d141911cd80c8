/*
 * Registers the login destination and hands LoginPage a LoginViewModel plus four navigation
 * callbacks built from navController. The view model is shared at the parent graph's scope when
 * one exists, so it outlives this single screen.
 */
package com.evleto.cs.shared_commons.ui.login

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviToWeb
import org.koin.compose.viewmodel.koinViewModel

/**
 * Adds the login screen to the navigation graph.
 * @param navController The NavHostController to handle navigation.
 */
fun NavGraphBuilder.loginScreen(
    navController: NavHostController
) {
    composable<Screen.Login> { backStackEntry ->
        // Retrieve the ViewModel from the parent BackStackEntry
        val parentRoute = backStackEntry.destination.parent?.route
        val loginViewModel = parentRoute?.let {
            // Keyed on backStackEntry so the parent entry lookup runs once per entry, not on every
            // recomposition.
            val parentEntry = remember(backStackEntry) {
                navController.getBackStackEntry(it)
            }
            koinViewModel<LoginViewModel>(viewModelStoreOwner = parentEntry)
        } ?: koinViewModel<LoginViewModel>() // Fallback to a local ViewModel if no parent exists

        // Remembering each lambda against navController keeps the same instance across
        // recompositions while navController is unchanged, so LoginPage receives stable callbacks.
        val onWeb = remember(navController) {
            { url: String, title: String -> navController.naviToWeb(url, title) }
        }
        val onPwd = remember(navController) {
            { navController.navigate(Screen.Pwd) }
        }
        val onHome = remember(navController) {
            {
                navController.navigate(Screen.Home) {
                    // Popping up to and including Login removes the login screen, so back from
                    // Home does not return to it.
                    popUpTo(Screen.Login) {
                        inclusive = true
                    }
                }
            }
        }
        val onDebug = remember(navController) {
            { navController.navigate(Screen.Debug) }
        }
        LoginPage(
            loginViewModel,
            onWeb,
            onPwd,
            onHome,
            onDebug
        )
    }
}
