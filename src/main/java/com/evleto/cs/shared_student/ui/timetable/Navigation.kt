/*
 * Registers the Locus and Playback destinations and supplies helpers that navigate to them. Each
 * destination reads its id from the typed route, picks a view model store owner, and passes the
 * id, the view model and the navigation callbacks to its page. The helpers work only after locus
 * has added these routes to the host's graph.
 */
package com.evleto.cs.shared_student.ui.timetable

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import com.evleto.cs.shared_student.ui.timetable.details.LocusPage
import com.evleto.cs.shared_student.ui.timetable.details.LocusViewModel
import com.evleto.cs.shared_student.ui.timetable.playback.PlaybackPage
import com.evleto.cs.shared_student.ui.timetable.playback.PlaybackViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.locus(navController: NavHostController) {
    composable<Screen.Locus> { navBack ->
        val id: String = navBack.toRoute<Screen.Locus>().id
        // Share the view model with the parent graph entry when there is one
        val parentRoute = navBack.destination.parent?.route
        val viewModel: LocusViewModel = if (parentRoute == null) {
            // Without a parent route, the view model is scoped to this destination's own back
            // stack entry.
            koinViewModel()
        } else {
            // Keying remember on navBack looks up the parent entry once per entry, not on every
            // recomposition; getBackStackEntry throws if that route is not on the back stack.
            val storeOwner = remember(navBack) { navController.getBackStackEntry(parentRoute) }
            koinViewModel(
                viewModelStoreOwner = storeOwner
            )
        }
        LocusPage(id, viewModel, naviBack = navController::naviBack)
    }
    composable<Screen.Playback> { navBack ->
        val id: String = navBack.toRoute<Screen.Playback>().id
        // Share the view model with the parent graph entry when there is one
        val parentRoute = navBack.destination.parent?.route
        val viewModel: PlaybackViewModel = if (parentRoute == null) {
            koinViewModel()
        } else {
            val storeOwner = remember(navBack) { navController.getBackStackEntry(parentRoute) }
            koinViewModel(
                viewModelStoreOwner = storeOwner
            )
        }
        // Unlike Locus, Playback also receives the controller's naviToWeb as a callback.
        PlaybackPage(
            id = id,
            viewModel = viewModel,
            naviBack = navController::naviBack,
            naviToWeb = navController::naviToWeb
        )
    }
}

fun NavHostController.naviToLocus(id: String) {
    navigate(Screen.Locus(id)) {
        // If this destination is already on top of the back stack, it is reused instead of being
        // pushed again.
        launchSingleTop = true
    }
}

fun NavHostController.naviToPlayback(id: String) {
    navigate(Screen.Playback(id)) {
        launchSingleTop = true
    }
}
