/*
 * Adds the record screens to a Compose navigation graph and offers typed helpers for reaching
 * them. The naviTo functions build Screen route objects, and record() decodes those routes with
 * toRoute before handing the arguments to each page. Each page also gets Koin view models and
 * remembered navigation callbacks. The view models are resolved against the parent graph's back
 * stack entry, so destinations in the same graph share one instance of each type. When there is no
 * parent graph, the composition's local ViewModelStoreOwner is used instead.
 */
package com.evleto.cs.shared_commons.ui.record

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import com.evleto.cs.shared_commons.ui.paper.list.PaperListViewModel
import com.evleto.cs.shared_commons.ui.paper.naviToPaperCreate
import com.evleto.cs.shared_commons.ui.paper.naviToPaperDetails
import com.evleto.cs.shared_commons.ui.record.chart.ChartViewModel
import com.evleto.cs.shared_commons.ui.record.details.RecordDetailsPage
import com.evleto.cs.shared_commons.ui.record.details.RecordDetailsViewModel
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoViewModel
import com.evleto.cs.shared_commons.ui.record.learn.RecordPage
import com.evleto.cs.shared_commons.ui.record.learn.RecordViewModel
import com.evleto.cs.shared_commons.ui.record.list.RecordListViewModel

import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Only campusId and studentId are required; the other filters default to empty strings and are
 * still placed in the route, and the empty options block keeps default navigation behaviour.
 */
fun NavHostController.naviToRecord(
    campusId: String,
    studentId: String,
    subjectId: String = "",
    classId: String = "",
    qt: String = "",
) {
    navigate(Screen.Record(campusId, studentId, subjectId, classId, qt)) {}
}

fun NavHostController.naviToRecordDetails(
    id: String, type: String,
    builder: NavOptionsBuilder.() -> Unit = {}
) {
    // launchSingleTop stops a second details entry from being pushed when one is already on top;
    // the caller's builder runs last, so it can override these two defaults.
    navigate(Screen.RecordDetails(id, type)) {
        restoreState = true
        launchSingleTop = true
        builder()
    }
}

/**
 * Resolves a Koin view model scoped to the parent navigation graph entry,
 * falling back to the current [ViewModelStoreOwner] when there is no parent graph.
 */
@Composable
private inline fun <reified T : ViewModel> NavBackStackEntry.sharedKoinViewModel(
    navController: NavController,
): T {
    // A destination with no parent graph, or whose parent has no route, falls back to the local
    // owner; checkNotNull throws IllegalStateException when no owner is provided.
    val navGraphRoute = destination.parent?.route
        ?: return resolveKoinViewModel(
            checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        )
    // The lookup is remembered per entry so it runs once rather than on every recomposition;
    // getBackStackEntry throws if the graph route is not on the back stack.
    val parentEntry = remember(this) { navController.getBackStackEntry(navGraphRoute) }
    return resolveKoinViewModel(parentEntry)
}

/**
 * The view model is stored in the given owner's store, created with that owner's default extras
 * and resolved from the current Koin scope, so its lifetime follows the owner.
 */
@OptIn(KoinInternalApi::class)
@Composable
private inline fun <reified T : ViewModel> resolveKoinViewModel(owner: ViewModelStoreOwner): T =
    resolveViewModel(
        T::class,
        owner.viewModelStore,
        extras = defaultExtras(owner),
        scope = currentKoinScope(),
    )

fun NavGraphBuilder.record(navController: NavHostController) {
    // Four view models come from the parent graph's store, so they survive while that graph stays
    // on the back stack.
    composable<Screen.Record> { entry ->
        val args = entry.toRoute<Screen.Record>()
        val campusId = args.campusId
        val studentId = args.studentId
        val subjectId = args.subjectId
        val classId = args.classId
        val qt = args.qt

        // The first argument is a fixed title literal, and the route arguments follow it in
        // declaration order.
        RecordPage(
            "学习档案",
            campusId,
            studentId,
            subjectId,
            classId,
            qt,
            viewModel = entry.sharedKoinViewModel<RecordViewModel>(navController),
            recordListViewModel = entry.sharedKoinViewModel<RecordListViewModel>(navController),
            paperListViewModel = entry.sharedKoinViewModel<PaperListViewModel>(navController),
            chartViewModel = entry.sharedKoinViewModel<ChartViewModel>(navController),
            naviBack = remember(navController) {
                {
                    // Each callback is remembered with navController as key, so the page receives
                    // the same lambda instances across recompositions.
                    navController.naviBack()
                }
            },
            naviToDetails = remember(navController) {
                { id, type ->
                    navController.naviToRecordDetails(id, type)
                }
            },
            naviToPaperDetails = remember(navController) {
                {
                    navController.naviToPaperDetails(it)
                }
            },
            naviToPaperCreate = remember(navController) {
                {
                    navController.naviToPaperCreate(it)
                }
            }
        )
    }

    // The details view models are resolved through the same helper, so they are shared with any
    // other destination in the same parent graph.
    composable<Screen.RecordDetails> { entry ->
        val args = entry.toRoute<Screen.RecordDetails>()
        // The route's recordId and recordType are passed to the page positionally as id and type.
        val id = args.recordId
        val type = args.recordType

        RecordDetailsPage(
            id,
            type,
            viewModel = entry.sharedKoinViewModel<RecordDetailsViewModel>(navController),
            infoViewModel = entry.sharedKoinViewModel<RecordInfoViewModel>(navController),
            naviBack = remember(navController) {
                {
                    navController.naviBack()
                }
            },
            naviToWeb = remember(navController) {
                { url, title ->
                    navController.naviToWeb(url, title)
                }
            }
        )
    }
}
