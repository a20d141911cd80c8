/*
 * Registers the Points destination on a navigation graph. It decodes the route arguments, gets
 * three view models and a back callback, and passes them all to PointsPage. When the destination
 * sits inside a nested graph, each view model is stored in that parent graph's back stack entry,
 * so other destinations in the graph share the same instances. Otherwise Koin scopes each view
 * model to this entry.
 */
package com.evleto.cs.shared_student.ui.points

import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_student.ui.points.get.PointsGetViewModel
import com.evleto.cs.shared_student.ui.points.use.PointsUseViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.points(navController: NavHostController) {
    composable<Screen.Points> { entry ->
        val nav = entry.toRoute<Screen.Points>()
        val title = nav.title
        // View models are scoped to the parent graph entry when there is one
        val sharedViewModel: PointsViewModel =
            entry.destination.parent?.route?.let { route ->
                val navi: NavBackStackEntry = remember(entry) {
                    // remember(entry) does this lookup only once per entry across recompositions;
                    // getBackStackEntry throws if the parent route is not on the back stack.
                    navController.getBackStackEntry(route)
                }
                koinViewModel(viewModelStoreOwner = navi)
                }
                ?: koinViewModel()

        val pointsGetViewModel: PointsGetViewModel =
            entry.destination.parent?.route?.let { route ->
                val navi: NavBackStackEntry = remember(entry) {
                    navController.getBackStackEntry(route)
                }

                koinViewModel(viewModelStoreOwner = navi)
            }
                ?: koinViewModel()

        val pointsUseViewModel: PointsUseViewModel =
            entry.destination.parent?.route?.let { route ->
                val navi: NavBackStackEntry = remember(entry) {
                    navController.getBackStackEntry(route)
                }

                koinViewModel(viewModelStoreOwner = navi)
            }
                ?: koinViewModel()

        // Keyed on navController, so PointsPage gets the same lambda on every recomposition.
        val naviBack: () -> Unit = remember(navController) { { navController.naviBack() } }

        PointsPage(
            title = title,
            viewModel = sharedViewModel,
            getViewModel = pointsGetViewModel,
            useViewModel = pointsUseViewModel,
            naviBack = naviBack,
        )
    }

}
