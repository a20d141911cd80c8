/*
 * Adds the handout search screen to a navigation graph and gives a helper to open it. The screen's
 * Koin view model is scoped to the enclosing graph's back stack entry when there is one, so other
 * screens in that graph can share it. Otherwise it is scoped to the screen's own entry.
 */
package com.evleto.cs.shared_teacher.ui.handout

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_teacher.ui.handout.search.HandoutSearchPage
import com.evleto.cs.shared_teacher.ui.handout.search.HandoutSearchViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.handoutSearch(
    navController: NavHostController,
) {
    composable<Screen.HandoutSearch> { entry ->
        val parent = remember(entry) {
            val parentId = entry.destination.parent?.route
            parentId?.let { navController.getBackStackEntry(parentId) }
        }
        val viewModel = parent?.let {
            koinViewModel<HandoutSearchViewModel>(viewModelStoreOwner = it)
        } ?: koinViewModel<HandoutSearchViewModel>()
        // Remembering the lambda hands the page the same instance on every recomposition.
        val onBack = remember(navController) {
            { navController.naviBack() }
        }
        HandoutSearchPage(
            viewModel = viewModel,
            naviBack = onBack,
        )
    }
}

fun NavHostController.naviToHandoutSearch() {
    navigate(Screen.HandoutSearch) {
        // If search is already on top, it is reused rather than stacked twice.
        launchSingleTop = true
    }
}
