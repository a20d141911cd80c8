/*
 * Registers the detail destination for a normal follow-up visit and provides the call that opens
 * it. The item travels inside the route as a JSON string: the navigating side encodes it, and the
 * destination decodes it. The detail page is drawn only when decoding yields an item. When the
 * page closes with a non-blank result, that result is stored in the previous entry's saved state
 * under the call view model's key before popping back, so the earlier screen can read it.
 */
package com.evleto.cs.shared_employee.ui.visit_normal

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_employee.ui.visit_normal.details.VisitNormalDetailPage
import com.evleto.cs.shared_employee.ui.visit_normal.details.VisitNormalDetailViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalCallViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem

import org.koin.compose.viewmodel.koinViewModel

/**
 * 普通回访 详情页
 */
fun NavGraphBuilder.visitNormalDetail(
    navController: NavHostController,
) {
    composable<Screen.VisitNormalDetail> { navBackStackEntry ->
        val json = navBackStackEntry.toRoute<Screen.VisitNormalDetail>().json
        // The encoder sends a blank string when it fails, so a blank value skips decoding and
        // yields null, and nothing is rendered.
        val item = if (json.isBlank()) {
            null
        } else {
            try {
                preduJson.decodeFromString<VisitNormalResItem>(json)
            } catch (e: Exception) {
                // Errors are logged only when platform logging is on and the logger's minimum
                // severity admits Error.
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                    }
                }
                // A decode failure falls back to null, which leaves the destination empty instead
                // of throwing.
                null
            }
        }

        item?.let {
            // Share the view model with the parent graph when there is one
            val parentRoute = navBackStackEntry.destination.parent?.route
            val viewModel = if (parentRoute == null) {
                koinViewModel<VisitNormalDetailViewModel>()
            } else {
                // The parent lookup is remembered per back stack entry, so it runs once per entry
                // rather than on every recomposition. Scoping the view model to the parent entry
                // lets it live longer than this destination.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(parentRoute)
                }
                koinViewModel<VisitNormalDetailViewModel>(
                    viewModelStoreOwner = parentEntry,
                )
            }
            VisitNormalDetailPage(
                resItem = item,
                viewModel = viewModel,
                naviBack = { result -> // 详情页的返回行为
                    if (!result.isNullOrBlank()) {
                        // If there is no previous entry, the safe calls skip storing and the
                        // result is dropped.
                        navController.previousBackStackEntry?.savedStateHandle?.set(
                            VisitNormalCallViewModel.itemInfoKey,
                            result,
                        )
                    }
                    navController.naviBack()
                },
            )
        }
    }
}

/**
 * 触发普通回访 详情页
 */
fun NavHostController.naviToVisitNormalDetail(
    item: VisitNormalResItem,
) {
    val json = try {
        preduJson.encodeToString(item)
    } catch (e: Exception) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
            }
        }
        ""
    }
    // launchSingleTop stops a second copy from being pushed when this destination is already on
    // top.
    navigate(Screen.VisitNormalDetail(json)) {
        launchSingleTop = true
    }
}
