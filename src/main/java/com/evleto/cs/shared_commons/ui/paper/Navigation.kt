/*
 * Registers the paper detail destination and provides two helpers that navigate to it. The
 * destination reads an id, a title and an optional JSON-encoded Classes value from its route, then
 * obtains three view models and passes everything to PaperDetailsPage with back and web-link
 * callbacks. naviToPaperDetails opens a paper by id, while naviToPaperCreate passes only the
 * serialized Classes. Both helpers encode with the same preduJson instance the destination decodes
 * with, so the two sides must stay in step.
 */
package com.evleto.cs.shared_commons.ui.paper

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import com.evleto.cs.shared_commons.ui.paper.details.PaperDetailViewModel
import com.evleto.cs.shared_commons.ui.paper.details.PaperDetailsPage
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestViewModel
import com.evleto.cs.shared_commons.ui.paper.details.untest.PaperUnTestViewModel
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.paper(navController: NavHostController) {
    composable<Screen.PaperDetail> {
        val arg = it.toRoute<Screen.PaperDetail>()
        val id = arg.id
        val classStr = arg.classStr
        // A blank classStr yields null classes. A decode failure is logged and also yields null,
        // so the page still opens without class data.
        val classes: Classes? = if (classStr.isNotBlank() != false) {
            try {
                preduJson.decodeFromString<Classes>(classStr)
            } catch (e: Exception) {
                if (Platform.showLog) Log.log.e(e, "MyTag") { "序列化数据失败" }
                null
            }
        } else {
            null
        }
        val title = arg.title

        // View models are scoped to the parent graph's entry when there is one
        val detailRoute = it.destination.parent?.route
        // When the destination sits in a nested graph, the view model lives on the parent graph's
        // back stack entry, so other destinations in that graph can share it.
        val viewModel: PaperDetailViewModel = if (detailRoute == null) {
            koinViewModel()
        } else {
            // remember(it) does the back stack lookup once per entry instead of on every
            // recomposition. getBackStackEntry throws if the parent route is not on the back
            // stack.
            val parentEntry = remember(it) { navController.getBackStackEntry(detailRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        // This is the same parent route as above, so all three view models share one owner.
        val testRoute = it.destination.parent?.route
        val taskTest: PaperTestViewModel = if (testRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(it) { navController.getBackStackEntry(testRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        val untestRoute = it.destination.parent?.route
        val taskUntest: PaperUnTestViewModel = if (untestRoute == null) {
            koinViewModel()
        } else {
            val parentEntry = remember(it) { navController.getBackStackEntry(untestRoute) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        PaperDetailsPage(
            id = id,
            classes = classes,
            title = title,
            viewModel = viewModel,
            paperTestViewModel = taskTest,
            paperUnTestViewModel = taskUntest,
            naviBack = { navController.naviBack() },
            naviToWeb = { url, title ->
                navController.naviToWeb(url, title)
            }
        )
    }
}

fun NavHostController.naviToPaperDetails(id: String) {
    navigate(
        route = Screen.PaperDetail(id = id)
    ) {
        launchSingleTop = true
    }
}

fun NavHostController.naviToPaperCreate(classes: Classes?) {
    navigate(
        route = Screen.PaperDetail(
            classStr = if (classes != null) (try {
                // If encoding fails, classStr falls back to an empty string, which the destination
                // reads as no classes.
                preduJson.encodeToString(classes)
            } catch (e: Exception) {
                if (Platform.showLog) Log.log.e(e, "MyTag") { "对象转Json失败" }
                ""
            }) else ""
        )
    ) {
        launchSingleTop = true
    }
}
