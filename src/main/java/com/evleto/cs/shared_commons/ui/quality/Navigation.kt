/*
 * Registers the quality list and quality detail screens on a navigation graph, reading each
 * screen's arguments from its typed route. Each screen gets its view models from Koin. If the
 * destination sits inside a nested graph, the view models are scoped to that graph's back stack
 * entry, so screens in the graph can share them. Otherwise they are scoped to the destination
 * itself. The list screen opens details through naviToQualityDetails, and both screens go back or
 * open a web page through the router helpers.
 */
package com.evleto.cs.shared_commons.ui.quality

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestViewModel
import com.evleto.cs.shared_commons.ui.quality.details.QualityDetailsPage
import com.evleto.cs.shared_commons.ui.quality.details.QualityDetailsViewModel
import com.evleto.cs.shared_commons.ui.quality.list.QualityListPage
import com.evleto.cs.shared_commons.ui.quality.list.QualityListViewModel
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoViewModel

import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.quality(navController: NavHostController) {
    composable<Screen.Quality> { navBackStackEntry ->
        val args = navBackStackEntry.toRoute<Screen.Quality>()

        // View models are scoped to the parent graph entry when there is one
        val parentRoute = navBackStackEntry.destination.parent?.route
        val viewModel = if (parentRoute == null) {
            koinViewModel<QualityListViewModel>()
        } else {
            // Keyed on this entry so the lookup runs once per entry, not on every recomposition;
            // getBackStackEntry throws if the parent route is not on the back stack.
            val backStackEntry = remember(navBackStackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel<QualityListViewModel>(viewModelStoreOwner = backStackEntry)
        }
        QualityListPage(
            title = args.title, viewModel = viewModel,
            naviBack = {
                navController.naviBack()
            },
            naviToQualityDetails = {
                navController.naviToQualityDetails(it)
            },
        )
    }

    // The id from the route goes straight to the details page, which loads its content through the
    // three view models resolved below.
    composable<Screen.QualityDetail> { navBackStackEntry ->
        val args = navBackStackEntry.toRoute<Screen.QualityDetail>()

        val detailsRoute = navBackStackEntry.destination.parent?.route
        val viewModel = if (detailsRoute == null) {
            koinViewModel<QualityDetailsViewModel>()
        } else {
            val backStackEntry = remember(navBackStackEntry) { navController.getBackStackEntry(detailsRoute) }
            koinViewModel<QualityDetailsViewModel>(viewModelStoreOwner = backStackEntry)
        }

        // This reads the same parent route as the details view model above, so all three view
        // models share one owner and are created in the same scope.
        val paperTestRoute = navBackStackEntry.destination.parent?.route
        val paperTestModel = if (paperTestRoute == null) {
            koinViewModel<PaperTestViewModel>()
        } else {
            val backStackEntry = remember(navBackStackEntry) { navController.getBackStackEntry(paperTestRoute) }
            koinViewModel<PaperTestViewModel>(viewModelStoreOwner = backStackEntry)
        }

        val recordInfoRoute = navBackStackEntry.destination.parent?.route
        val recordInfoModel = if (recordInfoRoute == null) {
            koinViewModel<RecordInfoViewModel>()
        } else {
            val backStackEntry = remember(navBackStackEntry) { navController.getBackStackEntry(recordInfoRoute) }
            koinViewModel<RecordInfoViewModel>(viewModelStoreOwner = backStackEntry)
        }

        QualityDetailsPage(
            id = args.id,
            viewModel = viewModel,
            paperTestViewModel = paperTestModel,
            infoViewModel = recordInfoModel,
            naviBack = {
                navController.naviBack()
            },
            naviToWeb = { url, title ->
                navController.naviToWeb(url = url, title = title)
            },
        )
    }
}

/**
 * With launchSingleTop, a call made while a detail screen is already on top reuses that entry
 * instead of stacking a second copy.
 */
fun NavHostController.naviToQualityDetails(it: String) {
    navigate(Screen.QualityDetail(it)) {
        launchSingleTop = true
    }
}
