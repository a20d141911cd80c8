/*
 * Registers the settings, clear-cache and general settings destinations on a navigation graph and
 * gives NavHostController helpers to open each of them. The settings page wires its callbacks to
 * these helpers and to the shared back and logout routes, while the other two pages only get a
 * back action. Each helper navigates with launchSingleTop, so a screen already on top of the stack
 * is not pushed again.
 */
package com.evleto.cs.shared_commons.ui.settings

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.loginOut
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.settings.cache.ClearCachePage
import com.evleto.cs.shared_commons.ui.settings.general.GeneralSettingsPage
import com.evleto.cs.shared_commons.ui.settings.menu.SettingsPage
import com.evleto.cs.shared_commons.ui.settings.menu.SettingsViewModel
import org.koin.androidx.compose.koinViewModel

fun NavGraphBuilder.settings(navController: NavHostController){
    composable<Screen.Settings>(
    ) {
        // Share the view model with the parent graph's back stack entry when there is one
        val settingsViewModel = it.destination.parent?.route?.let { parentRoute ->
            koinViewModel<SettingsViewModel>(
                viewModelStoreOwner = remember(it) {
                    // Keying remember on the entry keeps the same parent entry across
                    // recompositions. getBackStackEntry throws if the parent route is not on the
                    // back stack.
                    navController.getBackStackEntry(parentRoute)
                }
            )
        } ?: koinViewModel<SettingsViewModel>()
        SettingsPage(
            viewModel = settingsViewModel,
            naviBack = { navController.naviBack() },
            onLoginOut = { navController.loginOut() },
            naviClearCache = { navController.naviToClearCache() },
            naviToGeneral = { navController.naviToThemeSettings() },
        )
    }
    composable<Screen.ClearCache> {
        ClearCachePage(naviBack = { navController.naviBack() })
    }
    composable<Screen.GeneralSettings> {
        GeneralSettingsPage(naviBack = { navController.naviBack() })
    }
}


fun NavHostController.naviToSettings(){
    this.navigate(Screen.Settings){
        launchSingleTop = true
    }
}

fun NavHostController.naviToClearCache(){
    this.navigate(Screen.ClearCache){
        launchSingleTop = true
    }
}

fun NavHostController.naviToThemeSettings(){
    // Goes to Screen.GeneralSettings, which the settings page reaches through its naviToGeneral
    // callback.
    this.navigate(Screen.GeneralSettings){
        launchSingleTop = true
    }
}
