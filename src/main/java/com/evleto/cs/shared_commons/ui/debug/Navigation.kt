/*
 * Registers the debug page in the navigation graph and gives it a back action and a go-home
 * action.
 */
package com.evleto.cs.shared_commons.ui.debug

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.Screen

// 导航测试页面
fun NavGraphBuilder.debugScreen(
    navController: NavHostController
) {
    composable<Screen.Debug> {
        DebugPage(
            naviBack = navController::naviBack,
            naviToHome = {
                navController.navigate(Screen.Home) {
                    // Removes Login and every screen above it from the back stack, so pressing
                    // back from Home cannot return to them.
                    popUpTo(Screen.Login) {
                        inclusive = true
                    }
                }
            }
        )
    }
}
