/*
 * Provides the training section's navigation: helper functions that turn codes into typed Screen
 * routes, and the Compose destinations that display those routes. The NavHostController extensions
 * pick a Screen from a menu code or a detail type and push it with launchSingleTop.
 * NavGraphBuilder.training registers one destination per route. Each destination decodes its route
 * arguments, picks a ViewModelStoreOwner, gets the page's view model from Koin, and passes the
 * page remembered callbacks that call those same extensions. Control moves from the menu to a
 * list, and from a list to search or details, with each step going through one helper here.
 */
package com.evleto.cs.shared_commons.ui.training

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeacher
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.training.collect.TrainingCollectPage
import com.evleto.cs.shared_commons.ui.training.collect.TrainingCollectViewModel
import com.evleto.cs.shared_commons.ui.training.exam.details.MonthlyExamDetailsPage
import com.evleto.cs.shared_commons.ui.training.exam.details.MonthlyExamDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.exam.list.MonthlyExamListPage
import com.evleto.cs.shared_commons.ui.training.exam.list.MonthlyExamListViewModel
import com.evleto.cs.shared_commons.ui.training.grind.details.GrindTaskDetailsPage
import com.evleto.cs.shared_commons.ui.training.grind.details.GrindTaskDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTeacherTaskPage
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTeacherTaskViewModel
import com.evleto.cs.shared_commons.ui.training.grind.teacher.GrindTeacherListPage
import com.evleto.cs.shared_commons.ui.training.grind.teacher.GrindTeacherListViewModel
import com.evleto.cs.shared_commons.ui.training.grind.teacher.assign.GrindAssignListPage
import com.evleto.cs.shared_commons.ui.training.grind.teacher.assign.GrindAssignListViewModel
import com.evleto.cs.shared_commons.ui.training.menu.TrainMenuBean
import com.evleto.cs.shared_commons.ui.training.menu.TrainingMenuPage
import com.evleto.cs.shared_commons.ui.training.menu.TrainingMenuViewModel
import com.evleto.cs.shared_commons.ui.training.search.TrainFilterPage
import com.evleto.cs.shared_commons.ui.training.search.TrainFilterViewModel
import com.evleto.cs.shared_commons.ui.training.share.details.MonthlyShareDetailsPage
import com.evleto.cs.shared_commons.ui.training.share.details.MonthlyShareDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.share.list.MonthlyShareListPage
import com.evleto.cs.shared_commons.ui.training.share.list.MonthlyShareListViewModel
import com.evleto.cs.shared_commons.ui.training.training.details.TrainingMonthlyDetailsPage
import com.evleto.cs.shared_commons.ui.training.training.details.TrainingMonthlyDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.training.list.TrainingMonthlyListPage
import com.evleto.cs.shared_commons.ui.training.training.list.TrainingMonthlyViewListModel

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI

/**
 * Maps a menu entry's code to a list screen, passing bean.value as that screen's argument. For
 * example, code "02" leads to GrindTeacherTask(value) when RoleType.isTeacher is true, and to
 * GrindTeacherList otherwise, which drops the value. Code "91" also ignores the value. Any
 * unmatched code, such as "05" or an empty string, falls back to TrainingMonthlyList(value).
 */
fun NavHostController.naviToTrainList(
    bean: TrainMenuBean
) = when (bean.code) {
    "01" -> Screen.TrainingMonthlyList(bean.value)
    "02" -> if (RoleType.isTeacher) Screen.GrindTeacherTask(bean.value) else Screen.GrindTeacherList
    "03" -> Screen.MonthlyShareList(bean.value)
    "04" -> Screen.MonthlyExamList(bean.value)
    "91" -> Screen.GrindTeacherList
    "92" -> Screen.TrainingCollect(bean.value)
    else -> Screen.TrainingMonthlyList(bean.value)
}.run {
    // With launchSingleTop, navigating to the destination already on top of the back stack reuses
    // that entry instead of pushing a duplicate, so a double tap cannot stack two copies.
    navigate(this) {
        launchSingleTop = true
    }
}

/**
 * Type "02" uses the GrindTeacherTask(title, id) form, which is a different argument list from the
 * one naviToTrainList uses. Every type other than "01", "02" and "03" goes to MonthlyExamDetails,
 * so "04", an empty string or an unknown value all open exam details.
 */
fun NavHostController.naviToTrainDetails(
    type: String,
    title: String,
    id: String,
) = when (type) {
    "01" -> Screen.TrainingMonthlyDetails(title, id)
    "02" -> Screen.GrindTeacherTask(title, id)
    "03" -> Screen.MonthlyShareDetails(title, id)
    else -> Screen.MonthlyExamDetails(title, id)
}.run {
    navigate(this) {
        launchSingleTop = true
    }
}

/**
 * Opens the detail screen for one task, carrying both identifiers unchanged in the typed route.
 */
fun NavHostController.naviToGrindDetails(
    mkId: String,
    detailId: String
) = Screen.GrindTaskDetails(mkId, detailId).run {
    navigate(this) {
        launchSingleTop = true
    }
}

/**
 * GrindAssignList takes no arguments, so the route object is passed straight to navigate without
 * building a new instance.
 */
fun NavHostController.naviToGrindAssignList()
        = navigate(Screen.GrindAssignList) {
    launchSingleTop = true
}

/**
 * Arguments are title first, then type, and the Screen is built in that same order. Callers'
 * lambdas must keep this order, which is the reverse of naviToTrainDetails.
 */
fun NavHostController.naviToTrainSearch(
    title: String,
    type: String,
) = Screen.TrainSearch(title, type).run {
    navigate(this) {
        launchSingleTop = true
    }
}

/**
 * Registers every training destination on the graph being built; navController must be the
 * controller that hosts this graph. All blocks follow one pattern: decode the route, resolve the
 * view-model owner, fetch the view model through Koin, remember the callbacks, and render the
 * page.
 */
@OptIn(KoinExperimentalAPI::class)
fun NavGraphBuilder.training(
    navController: NavHostController
) {
    // toRoute rebuilds the typed Screen object from the entry's saved arguments, so the title
    // survives process death and recreation of the entry.
    composable<Screen.TrainingMenu> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.TrainingMenu>()
        val title = route.title
        // A non-null parent route means this destination sits inside a nested graph. In that case
        // the view model is scoped to that graph's back-stack entry rather than to this screen, so
        // every destination in the same graph that asks for the same view-model class gets one
        // shared instance.
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            // Without a parent graph, the view model falls back to the ambient owner. If no owner
            // was provided, this fails immediately with a clear message instead of later inside
            // Koin.
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            // The lookup is remembered per backStackEntry, so recomposition does not repeat it.
            // getBackStackEntry throws if no entry for the parent route is on the back stack.
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<TrainingMenuViewModel>(viewModelStoreOwner = owner)
        // Remembering callbacks keyed on navController gives the page stable lambda instances
        // across recompositions, which lets Compose skip children whose inputs did not change.
        val onBack = remember(navController) { { navController.naviBack() } }
        val onItemClick = remember(navController) {
            { data: TrainMenuBean ->
                navController.naviToTrainList(bean = data)
            }
        }
        TrainingMenuPage(
            title = title,
            viewModel = model,
            naviBack = onBack,
            naviToTrainList = onItemClick
        )
    }

    // This destination is reached from menu code "92" and carries only a title.
    composable<Screen.TrainingCollect> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.TrainingCollect>()
        val title = route.title
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<TrainingCollectViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        // The lambda's title parameter shadows the route title above. It receives whatever title
        // the page passes for the chosen item, and forwards it with type and id in the order
        // naviToTrainDetails expects.
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        TrainingCollectPage(
            title = title,
            viewModel = model,
            naviBack = onBack,
            naviToTrainDetails = onDetails
        )
    }

    // GrindTeacherList has no route arguments, so nothing is decoded here. It is reached from code
    // "91", or from code "02" when the user is not a teacher.
    composable<Screen.GrindTeacherList> { backStackEntry ->
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<GrindTeacherListViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        // Opens the assignment list with no arguments. That screen can only return via back,
        // because it is given no navigation callbacks of its own.
        val onAssign = remember(navController) { { navController.naviToGrindAssignList() } }
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        GrindTeacherListPage(
            viewModel = model,
            naviBack = onBack,
            naviToGrindAssignList = onAssign,
            naviToTrainDetails = onDetails
        )
    }

    composable<Screen.GrindAssignList> { backStackEntry ->
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<GrindAssignListViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        GrindAssignListPage(
            viewModel = model,
            naviBack = onBack
        )
    }

    // This destination is reached either from the menu with one argument or from
    // naviToTrainDetails with title and id. Both the title and the id are read from the decoded
    // route.
    composable<Screen.GrindTeacherTask> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.GrindTeacherTask>()
        val title = route.title
        val id = route.id
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<GrindTeacherTaskViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        // Passes the two identifiers through to naviToGrindDetails unchanged, keeping the order
        // mkId then detailId.
        val onDetails = remember(navController) {
            { mkId: String, detailId: String ->
                navController.naviToGrindDetails(mkId, detailId)
            }
        }
        GrindTeacherTaskPage(
            title = title,
            id = id,
            viewModel = model,
            naviBack = onBack,
            naviToGrindDetails = onDetails
        )
    }

    // This is the deepest grind screen. It receives both identifiers from the route and offers
    // only back navigation.
    composable<Screen.GrindTaskDetails> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.GrindTaskDetails>()
        val mkId = route.mkId
        val detailId = route.detailId
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<GrindTaskDetailsViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        GrindTaskDetailsPage(
            mkId = mkId,
            detailId = detailId,
            viewModel = model,
            naviBack = onBack
        )
    }

    // When the owner is a parent graph, opening this list again with another title reuses the view
    // model created on the first visit, because the owner and the view-model class are the same.
    composable<Screen.TrainingMonthlyList> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.TrainingMonthlyList>()
        val title = route.title
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<TrainingMonthlyViewListModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        // Search takes (title, type) while details takes (type, title, id). The two lambdas take
        // their arguments in different orders, so they are not interchangeable.
        val onSearch = remember(navController) {
            { title: String, type: String ->
                navController.naviToTrainSearch(title, type)
            }
        }
        // The type the page passes decides which detail screen opens. For example, passing "03"
        // from this list would open share details.
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        TrainingMonthlyListPage(
            title = title,
            viewModel = model,
            naviBack = onBack,
            naviToTrainSearch = onSearch,
            naviToTrainDetails = onDetails
        )
    }

    // This detail screen gets its title and id from the route. The view model receives no route
    // data through Koin here, so the page must pass the id on itself.
    composable<Screen.TrainingMonthlyDetails> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.TrainingMonthlyDetails>()
        val title = route.title
        val id = route.id
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<TrainingMonthlyDetailsViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        TrainingMonthlyDetailsPage(
            title = title,
            id = id,
            viewModel = model,
            naviBack = onBack
        )
    }

    // This list has the same wiring as TrainingMonthlyList (search plus details callbacks) but
    // with its own view-model class.
    composable<Screen.MonthlyShareList> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.MonthlyShareList>()
        val title = route.title
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<MonthlyShareListViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        val onSearch = remember(navController) {
            { title: String, type: String ->
                navController.naviToTrainSearch(title, type)
            }
        }
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        MonthlyShareListPage(
            title = title,
            viewModel = model,
            naviBack = onBack,
            naviToTrainSearch = onSearch,
            naviToTrainDetails = onDetails
        )
    }

    // This mirrors the monthly details destination, differing only in the route and view-model
    // types.
    composable<Screen.MonthlyShareDetails> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.MonthlyShareDetails>()
        val title = route.title
        val id = route.id
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<MonthlyShareDetailsViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        MonthlyShareDetailsPage(
            title = title,
            id = id,
            viewModel = model,
            naviBack = onBack
        )
    }

    // This list is reached from menu code "04" and wires search and details the same way as the
    // other lists.
    composable<Screen.MonthlyExamList> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.MonthlyExamList>()
        val title = route.title
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<MonthlyExamListViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        val onSearch = remember(navController) {
            { title: String, type: String ->
                navController.naviToTrainSearch(title, type)
            }
        }
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        MonthlyExamListPage(
            title = title,
            viewModel = model,
            naviBack = onBack,
            naviToTrainSearch = onSearch,
            naviToTrainDetails = onDetails
        )
    }

    // This destination is reached from naviToTrainDetails for any type outside "01" to "03".
    composable<Screen.MonthlyExamDetails> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.MonthlyExamDetails>()
        val title = route.title
        val id = route.id
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        val model = koinViewModel<MonthlyExamDetailsViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        MonthlyExamDetailsPage(
            title = title,
            id = id,
            viewModel = model,
            naviBack = onBack
        )
    }

    // Both title and type are taken from the route and given to the page, so the filter screen
    // knows which category it is searching.
    composable<Screen.TrainSearch> { backStackEntry ->
        val route = backStackEntry.toRoute<Screen.TrainSearch>()
        val title = route.title
        val type = route.type
        val parent = backStackEntry.destination.parent?.route
        val owner = if (parent == null) {
            LocalViewModelStoreOwner.current ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )
        } else {
            remember(backStackEntry) { navController.getBackStackEntry(parent) }
        }
        // The filter view model follows the same owner rule as the other destinations, so within
        // one nested graph it outlives a single search screen.
        val model = koinViewModel<TrainFilterViewModel>(viewModelStoreOwner = owner)
        val onBack = remember(navController) { { navController.naviBack() } }
        // From search results, details open through the same type-based dispatch, so results of
        // any type reach their matching detail screen.
        val onDetails = remember(navController) {
            { type: String, title: String, id: String ->
                navController.naviToTrainDetails(type, title, id)
            }
        }
        TrainFilterPage(
            title = title,
            type = type,
            viewModel = model,
            naviBack = onBack,
            naviToTrainDetails = onDetails
        )
    }
}
