/*
 * Adds the complaint destination to a navigation graph, reading the title from the typed route and
 * giving ComplaintPage a ComplaintViewModel and a back callback. When the destination sits in a
 * nested graph, the view model is scoped to that graph's entry, so screens inside it share the
 * same instance.
 */
package com.evleto.cs.shared_student.ui.complaint

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.complaint(navController: NavHostController) {
    composable<Screen.Complaint> { backStackEntry ->
        val title = backStackEntry.toRoute<Screen.Complaint>().title
        // Share the view model with the parent graph's entry when there is one
        val parentRoute = backStackEntry.destination.parent?.route
        val complaintViewModel: ComplaintViewModel = if (parentRoute == null) {
            koinViewModel<ComplaintViewModel>()
        } else {
            val parentEntry = remember(backStackEntry) {
                navController.getBackStackEntry(parentRoute)
            }
            koinViewModel<ComplaintViewModel>(viewModelStoreOwner = parentEntry)
        }
        // Remembering the lambda keeps its identity stable across recompositions while the
        // controller is unchanged.
        val onBack = remember(navController) { { navController.naviBack() } }
        ComplaintPage(title = title, viewModel = complaintViewModel, naviBack = onBack)
    }
}
