/*
 * Adds the timetable module's two detail screens to a navigation graph and provides the calls that
 * open them. Each destination receives its item as a JSON string inside the typed route and
 * decodes it with preduJson. It renders its page only when decoding returns an object. The page's
 * ViewModel comes from Koin and is held by the parent graph's back stack entry when the
 * destination sits in a nested graph. Callers must serialize the item to JSON before calling the
 * navigate helpers.
 */
package com.evleto.cs.shared_teacher.ui.timetable

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedItem
import com.evleto.cs.shared_teacher.ui.timetable.name.details.NameDetailsPage
import com.evleto.cs.shared_teacher.ui.timetable.name.details.NameDetailsViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.details.TeacherTimetableDetailsPage
import com.evleto.cs.shared_teacher.ui.timetable.timetable.details.TeacherTimetableDetailsViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.TeacherCourseItem

import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.teacherTimetable(controller: NavHostController){
    //班级界面
    composable<Screen.NameDetails> { backStackEntry->
        val route = backStackEntry.toRoute<Screen.NameDetails>()
        // A blank string skips decoding and yields null, so the page is not shown.
        val json = route.json
        val classInfo = if (json.isNotBlank()) try {
            preduJson.serializersModule
            preduJson.decodeFromString(NamedItem.serializer(), json)
        } catch (e: Exception) {
            // The exception is logged only when platform logging is on and the logger's minimum
            // severity admits Error; otherwise it is dropped without output.
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                }
            }
            // When decoding fails, this destination emits no content.
            null
        } else null

        if (classInfo != null){
            //拿到父页面viewModel,viewModel 的获取逻辑：有父页面时获取父级 VM，没父页面时获取自己的临时 VM。
            val parentRoute = backStackEntry.destination.parent?.route
            val viewModel = if (parentRoute == null){
                koinViewModel<NameDetailsViewModel>()
            }else{
                // Keying remember on backStackEntry avoids repeating the lookup on every
                // recomposition; getBackStackEntry throws if the parent route is not on the back
                // stack.
                val parentEntry = remember(backStackEntry){ controller.getBackStackEntry(parentRoute) }
                // Storing the ViewModel in the parent entry shares one instance across the nested
                // graph and keeps it alive after this destination is popped.
                koinViewModel<NameDetailsViewModel>(viewModelStoreOwner = parentEntry)
            }
            // Remembering the lambda keeps the same instance across recompositions, so the page
            // does not receive a changed parameter.
            val navBack = remember(controller){{ controller.naviBack() }}
            NameDetailsPage(classInfo,viewModel,navBack)
        }
    }
    //课表详情
    composable<Screen.TeacherTimetableDetails> { backStackEntry->
        val route = backStackEntry.toRoute<Screen.TeacherTimetableDetails>()
        val json = route.json
        // todayStr is passed to the page unchanged, without parsing.
        val todayStr = route.todayStr
        val courseItem = if (json.isNotBlank()) try {
            preduJson.serializersModule
            preduJson.decodeFromString(TeacherCourseItem.serializer(), json)
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                }
            }
            null
        } else null
        if (courseItem != null){
            //拿到父页面viewModel,viewModel 的获取逻辑：有父页面时获取父级 VM，没父页面时获取自己的临时 VM。
            val parentRoute = backStackEntry.destination.parent?.route
            val viewModel = if (parentRoute == null){
                koinViewModel<TeacherTimetableDetailsViewModel>()
            }else{
                val parentEntry = remember(backStackEntry){ controller.getBackStackEntry(parentRoute) }
                koinViewModel<TeacherTimetableDetailsViewModel>(viewModelStoreOwner = parentEntry)
            }
            val navBack = remember(controller){{controller.naviBack()} }
            TeacherTimetableDetailsPage(courseItem,todayStr,viewModel,navBack)
        }
    }
}

fun NavHostController.naviToNameDetails(json: String){
    // launchSingleTop prevents a second NameDetails entry being pushed when one is already on top
    // of the back stack.
    navigate(Screen.NameDetails(json)){
        launchSingleTop = true
    }
}

fun NavHostController.naviToTimeTableDetails(json: String, todayStr: String){
    navigate(Screen.TeacherTimetableDetails(json,todayStr)){
        launchSingleTop = true
    }
}
