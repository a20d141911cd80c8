/*
 * Registers the audit feature's typed Compose destinations on a NavGraphBuilder: the main audit
 * page and an untested-item details page. Each destination reads its typed route with toRoute. It
 * gets its view models through sharedKoinViewModel, so they live in the parent graph's store
 * rather than in the entry's own store. It then hands navigation lambdas to the page composable.
 */
package com.evleto.cs.shared_commons.ui.audit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.audit.item.honour.AuditHonourListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.datails.AuditUnTestDetailsPage
import com.evleto.cs.shared_commons.ui.audit.item.untest.datails.AuditUnTestDetailsViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.list.AuditUnTestListViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * Resolves a Koin view model scoped to the parent navigation graph's back stack entry,
 * falling back to the current [androidx.lifecycle.ViewModelStoreOwner] when there is no parent route.
 */
@Composable
private inline fun <reified T : ViewModel> NavBackStackEntry.sharedKoinViewModel(
    navController: NavController,
): T {
    // With no parent graph route, the view model falls back to this entry's own owner and is not
    // shared with other destinations.
    val navGraphRoute = destination.parent?.route ?: return koinViewModel<T>()
    // Keyed on this entry so the parent lookup runs once per entry; getBackStackEntry throws if
    // that route is not on the back stack.
    val parentEntry = remember(this) { navController.getBackStackEntry(navGraphRoute) }
    return koinViewModel(viewModelStoreOwner = parentEntry)
}

/**
 * Must be called inside a NavHost builder; navController serves both view model scoping and
 * navigation.
 */
fun NavGraphBuilder.audit(navController: NavHostController) {
    composable<Screen.Audit> { backStackEntry ->
        val pageRoute: Screen.Audit = backStackEntry.toRoute()
        val pageTitle = pageRoute.title
        // All four view models resolve from the same parent entry, so the same instances are
        // returned while that entry stays on the back stack.
        val auditViewModel = backStackEntry.sharedKoinViewModel<AuditViewModel>(navController)
        val auditSelfListViewModel = backStackEntry.sharedKoinViewModel<AuditSelfListViewModel>(navController)
        val auditUnTestListViewModel = backStackEntry.sharedKoinViewModel<AuditUnTestListViewModel>(navController)
        val auditHonourListViewModel = backStackEntry.sharedKoinViewModel<AuditHonourListViewModel>(navController)
        AuditPage(
            titles = pageTitle,
            viewModel = auditViewModel,
            selfViewModel = auditSelfListViewModel,
            unTestViewModel = auditUnTestListViewModel,
            honourViewModel = auditHonourListViewModel,
            naviBack = { navController.naviBack() },
            naviToAuditDetails = { itemType: Int, itemId: String ->
                when (itemType) {
                    // 自建公校试卷
                    0 -> Screen.PaperDetail(
                        id = itemId,
                        title = "\u81ea\u5efa\u516c\u6821\u8bd5\u5377\u5ba1\u6838",
                    )
                    1 -> Screen.AuditUnTestDetails(id = itemId)
                    else -> Screen.HonourDetails(id = itemId)
                }.run {
                    // launchSingleTop stops a quick double tap from pushing the same route on top
                    // of itself.
                    navController.navigate(route = this) {
                        launchSingleTop = true
                    }
                }
            }
        )
    }

    composable<Screen.AuditUnTestDetails> { backStackEntry ->
        val directoryRoute: Screen.AuditUnTestDetails = backStackEntry.toRoute()
        val directoryRequestId = directoryRoute.id
        // Scoped to the parent graph, so one instance serves every id opened while that entry
        // lives; the id is passed to the page separately.
        val auditUnTestDetailsViewModel =
            backStackEntry.sharedKoinViewModel<AuditUnTestDetailsViewModel>(navController)
        AuditUnTestDetailsPage(
            id = directoryRequestId,
            viewModel = auditUnTestDetailsViewModel,
            naviBack = { navController.naviBack() }
        )
    }
}
