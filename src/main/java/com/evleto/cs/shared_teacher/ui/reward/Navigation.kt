/*
 * Registers the reward destination in a navigation graph and builds its page from the typed route.
 * The route's title, three Koin-provided ViewModels and a back action are handed together to
 * RewardPage. All three ViewModels resolve against the same store owner, so they share one
 * lifetime.
 */
package com.evleto.cs.shared_teacher.ui.reward

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_teacher.ui.reward.get.RewardGetViewModel
import com.evleto.cs.shared_teacher.ui.reward.use.RewardUseViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 分享物页面路由入口。
 *
 * 该函数负责把 [Screen.Reward] 注册到导航图中，并把 ViewModel 注入到页面中。
 */
fun NavGraphBuilder.reward(navController: NavHostController) {
    // The block runs for each back stack entry matching this route, and toRoute decodes that
    // entry's typed arguments.
    composable<Screen.Reward> { backStackEntry ->
        val info = backStackEntry.toRoute<Screen.Reward>()
        val pageTitle = info.title

        /**
         * 三块 ViewModel 的注入来源相同：
         * 当前目的地存在父级导航图时，使用父级导航图的 back stack entry 作为 vmOwner，
         * 否则使用当前的 [LocalViewModelStoreOwner]。
         */
        val parentName = backStackEntry.destination.parent?.route
        // The parent graph's entry is remembered per backStackEntry so the lookup is not repeated
        // on recomposition. getBackStackEntry throws if that graph is not on the back stack.
        // Scoped to the parent graph, the ViewModel outlives this page and is shared with sibling
        // destinations.
        val viewModel = koinViewModel<RewardViewModel>(
            viewModelStoreOwner = if (parentName == null) LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            else remember(backStackEntry) { navController.getBackStackEntry(parentName) },
        )

        val rewardGetViewModel = koinViewModel<RewardGetViewModel>(
            viewModelStoreOwner = if (parentName == null) LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            else remember(backStackEntry) { navController.getBackStackEntry(parentName) },
        )

        val rewardUseViewModel = koinViewModel<RewardUseViewModel>(
            viewModelStoreOwner = if (parentName == null) LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            else remember(backStackEntry) { navController.getBackStackEntry(parentName) },
        )

        // Remembering the lambda keyed on navController gives RewardPage the same callback
        // instance across recompositions.
        RewardPage(
            title = pageTitle,
            viewModel = viewModel,
            getViewModel = rewardGetViewModel,
            useViewModel = rewardUseViewModel,
            naviBack = remember(navController) { { navController.naviBack() } },
        )
    }
}
