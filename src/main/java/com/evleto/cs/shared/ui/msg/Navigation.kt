/*
 * Registers the message screens in a navigation graph: a list page and a details page. When a
 * destination sits in a nested graph, its Koin view models come from the parent graph's back stack
 * entry, so the whole graph shares them. Otherwise they come from the destination's own entry. The
 * naviToMsg extension opens the list screen.
 */
package com.evleto.cs.shared.ui.msg

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared.ui.msg.details.MsgDetailsPage
import com.evleto.cs.shared.ui.msg.details.MsgDetailsViewModel
import com.evleto.cs.shared.ui.msg.list.MsgListViewModel
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.msg(
    navController: NavHostController,
) {
    composable<Screen.Msg> { backStackEntry ->
        // Scope the ViewModel to the parent graph's back stack entry when there is one
        val msgRoute = backStackEntry.destination.parent?.route
        val msgViewModel: MsgViewModel = if (msgRoute == null) {
            koinViewModel()
        } else {
            // Keying remember on the entry means the back stack lookup runs once per entry, not on
            // every recomposition. getBackStackEntry throws if the route is not on the stack.
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(msgRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        // This reads the same parent route as above, so in a nested graph both view models share
        // one store owner.
        val listRoute = backStackEntry.destination.parent?.route
        val msgListViewModel: MsgListViewModel = if (listRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(listRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }

        MsgPage(
            viewModel = msgViewModel,
            listViewModel = msgListViewModel,
            naviBack = { navController.naviBack() },
            naviToMsgDetails = { item -> navController.navigate(MsgJumpHelper.getScreen(item)) },
        )
    }
    composable<Screen.MsgDetails> { backStackEntry ->
        val msg: Screen.MsgDetails = backStackEntry.toRoute()
        val detailsRoute = backStackEntry.destination.parent?.route
        val msgDetailsViewModel: MsgDetailsViewModel = if (detailsRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(backStackEntry) { navController.getBackStackEntry(detailsRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        MsgDetailsPage(
            id = msg.id,
            viewModel = msgDetailsViewModel,
            naviBack = { navController.naviBack() },
        )
    }
}

fun NavHostController.naviToMsg() {
    navigate(Screen.Msg) {
        // Stops a second copy of the list screen from being pushed when it is already on top of
        // the back stack.
        launchSingleTop = true
    }
}
