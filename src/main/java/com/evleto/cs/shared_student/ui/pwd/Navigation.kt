/*
 * Registers the Screen.Pwd destination, which gets a PwdViewModel from Koin and passes PwdPage
 * callbacks for logging out and navigating back.
 */
package com.evleto.cs.shared_student.ui.pwd

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.loginOut
import com.evleto.cs.shared_commons.router.naviBack
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.pwd(
    navController: NavHostController
) {
    composable<Screen.Pwd> {
        // Share the view model with the parent graph entry when there is one
        val parentEntry = it.destination.parent?.route?.let { parent ->
            remember(it) {
                // Keyed on the entry so the lookup runs once per entry; getBackStackEntry throws
                // if the parent route is not on the back stack.
                navController.getBackStackEntry(parent)
            }
        }
        // With no parent graph, the local owner is used, and the check fails with the message when
        // none is provided.
        val viewModel = koinViewModel<PwdViewModel>(
            viewModelStoreOwner = parentEntry ?: checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )
        PwdPage(
            viewModel,
            logOut = {
                navController.loginOut()
            },
            naviBack = { navController.naviBack() }
        )
    }
}
