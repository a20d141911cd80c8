/*
 * Registers the Home destination in a navigation graph and, inside it, chooses which tab page to
 * show for the menu that HomePage passes back. For every page, the code resolves each view model
 * through Koin against one owner. That owner is the parent graph's back stack entry when the
 * parent graph has a route, and otherwise the composition's LocalViewModelStoreOwner. Because of
 * this, HomeViewModel and every tab's view models live in that owner's ViewModelStore and outlive
 * switches between tabs. Each page gets lambdas that call navigation extensions on the same
 * navController, so all screen changes go through the controller hosting this graph.
 */
package com.evleto.cs.shared.ui.home

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import org.koin.compose.viewmodel.koinViewModel
import com.evleto.cs.shared.ui.msg.naviToMsg
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.openBrowser
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.loginOut
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.router.naviToWeb
import com.evleto.cs.shared_commons.ui.database.home.DatabasePage
import com.evleto.cs.shared_commons.ui.database.home.DatabaseViewModel
import com.evleto.cs.shared_commons.ui.database.naviToDataDetails
import com.evleto.cs.shared_commons.ui.database.naviToDataSearch
import com.evleto.cs.shared_commons.ui.honour.home.HonourHomePage
import com.evleto.cs.shared_commons.ui.honour.home.HonourViewModel
import com.evleto.cs.shared_commons.ui.honour.naviHonourDetail
import com.evleto.cs.shared_commons.ui.paper.list.PaperListViewModel
import com.evleto.cs.shared_commons.ui.paper.naviToPaperCreate
import com.evleto.cs.shared_commons.ui.paper.naviToPaperDetails
import com.evleto.cs.shared_commons.ui.personal.PersonalPage
import com.evleto.cs.shared_commons.ui.personal.PersonalViewModel
import com.evleto.cs.shared_commons.ui.personal.naviToByConfig
import com.evleto.cs.shared_commons.ui.record.chart.ChartViewModel
import com.evleto.cs.shared_commons.ui.record.learn.RecordPage
import com.evleto.cs.shared_commons.ui.record.learn.RecordViewModel
import com.evleto.cs.shared_commons.ui.record.list.RecordListViewModel
import com.evleto.cs.shared_commons.ui.record.naviToRecord
import com.evleto.cs.shared_commons.ui.record.naviToRecordDetails
import com.evleto.cs.shared_commons.ui.settings.naviToSettings
import com.evleto.cs.shared_commons.ui.student.StudentPage
import com.evleto.cs.shared_commons.ui.student.StudentViewModel
import com.evleto.cs.shared_employee.ui.customer.home.CustomerHomePage
import com.evleto.cs.shared_employee.ui.customer.home.CustomerHomeViewModel
import com.evleto.cs.shared_employee.ui.customer.naviToCustomerCenter
import com.evleto.cs.shared_employee.ui.customer.naviToCustomerDynamics
import com.evleto.cs.shared_employee.ui.customer.naviToCustomerList
import com.evleto.cs.shared_employee.ui.data_screen.DataScreenPage
import com.evleto.cs.shared_employee.ui.data_screen.DataScreenViewModel
import com.evleto.cs.shared_employee.ui.retired.home.RetiredHomePage
import com.evleto.cs.shared_employee.ui.retired.home.RetiredHomeViewModel
import com.evleto.cs.shared_employee.ui.retired.naviToRetiredRes
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalPage
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalCallViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitNormalDataViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.latest.VisitNormalLatestViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.naviToVisitNormalDetail
import com.evleto.cs.shared_employee.ui.war_report.WarReportPage
import com.evleto.cs.shared_employee.ui.war_report.WarReportViewModel
import com.evleto.cs.shared_student.ui.timetable.home.TimetablePage
import com.evleto.cs.shared_student.ui.timetable.home.TimetableViewModel
import com.evleto.cs.shared_student.ui.timetable.naviToLocus
import com.evleto.cs.shared_student.ui.timetable.naviToPlayback
import com.evleto.cs.shared_teacher.ui.handout.home.HandoutHomePage
import com.evleto.cs.shared_teacher.ui.handout.home.HandoutHomeViewModel
import com.evleto.cs.shared_teacher.ui.handout.naviToHandoutSearch
import com.evleto.cs.shared_teacher.ui.timetable.TeacherSchedulePage
import com.evleto.cs.shared_teacher.ui.timetable.TeacherScheduleViewModel
import com.evleto.cs.shared_teacher.ui.timetable.naviToNameDetails
import com.evleto.cs.shared_teacher.ui.timetable.naviToTimeTableDetails
import com.evleto.cs.shared_teacher.ui.timetable.name.list.NameListViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.TeacherTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.MonthTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.week.WeekTimeTableViewModel

/**
 * Call this inside the NavHost builder that owns navController. getBackStackEntry and every navi*,
 * loginOut and naviToWeb callback below run against this controller, so a different controller
 * would look up and push entries on the wrong back stack.
 */
fun NavGraphBuilder.homeScreen(navController: NavHostController) {
    // The content lambda runs again on each recomposition of the Home entry.
    // backStackEntry.destination.parent is the NavGraph that contains Home, and its route decides
    // where the view models are stored.
    composable<Screen.Home> { backStackEntry ->
        // View models are scoped to the parent graph's entry if there is one, otherwise to the local owner
        val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
            remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
        } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        // koinViewModel returns the existing HomeViewModel from the owner's store if one is there
        // and creates it only on the first request. Going back to Home therefore keeps its state
        // as long as the owner's store is not cleared.
        val viewModel = koinViewModel<HomeViewModel>(viewModelStoreOwner = viewModelStoreOwner)
        // HomePage calls this composable lambda with the selected menu, limitState and msgNum.
        // Only the M03 branch reads limitState, and only the else branch reads msgNum. Branches
        // exist for M01 to M04, M06 to M08 and M10 to M14. Any other code, for example M05, M09 or
        // an unknown string, falls to else and shows PersonalPage.
        HomePage(viewModel) { menu, limitState, msgNum ->
            when(menu.code) {
                "M01" -> {
                    // remember keeps its slot only while this branch is composed. After the user
                    // switches to another menu and back, the entry is looked up again.
                    // getBackStackEntry still returns the same graph entry, so the view model
                    // below is the same instance. If the route is not on the back stack,
                    // getBackStackEntry throws IllegalArgumentException, and a missing local owner
                    // makes checkNotNull throw IllegalStateException with the given message.
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // This is the same owner as HomeViewModel, so the honour view model keeps its
                    // loaded state when the user leaves this tab.
                    val viewModel = koinViewModel<HonourViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // menu.name is passed first, as in most branches. The detail callback forwards
                    // the selected value unchanged to naviHonourDetail.
                    HonourHomePage(menu.name,viewModel,{navController.naviHonourDetail(it)})
                }
                "M02" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // The database page reuses the shared owner, so a search screen opened from
                    // here and then popped returns to the same DatabaseViewModel instance.
                    val viewModel = koinViewModel<DatabaseViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // Arguments are positional. false fills DatabasePage's second parameter. The
                    // back callback pops through naviBack, search takes no argument, and details
                    // forwards the chosen value to naviToDataDetails.
                    DatabasePage(menu.name,false,viewModel,{navController.naviBack()},{navController.naviToDataSearch()},{navController.naviToDataDetails(it)})
                }
                "M03" -> {
                    // All five owners in this branch are computed the same way and resolve to the
                    // same entry or local owner. The five teacher view models therefore share one
                    // ViewModelStore, and the separate variable names only label each lookup.
                    val teacherScheduleViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // Each koinViewModel call here asks for a different type, so the shared store
                    // holds five distinct instances side by side.
                    val teacherScheduleViewModel = koinViewModel<TeacherScheduleViewModel>(viewModelStoreOwner = teacherScheduleViewModelStoreOwner)
                    val nameListViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // NameListViewModel is resolved from the same owner as the schedule view
                    // model, so the list survives while the user is on the name details screen.
                    val nameListViewModel = koinViewModel<NameListViewModel>(viewModelStoreOwner = nameListViewModelStoreOwner)
                    val teacherTimetableViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // TeacherTimetableViewModel is resolved from the same shared store.
                    val teacherTimetableViewModel = koinViewModel<TeacherTimetableViewModel>(viewModelStoreOwner = teacherTimetableViewModelStoreOwner)
                    val monthTimetableViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // MonthTimetableViewModel is resolved from the same shared store.
                    val monthTimetableViewModel = koinViewModel<MonthTimetableViewModel>(viewModelStoreOwner = monthTimetableViewModelStoreOwner)
                    val weekTimetableViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // WeekTimeTableViewModel is the last of the five and completes the set passed
                    // to TeacherSchedulePage.
                    val weekTimetableViewModel = koinViewModel<WeekTimeTableViewModel>(viewModelStoreOwner = weekTimetableViewModelStoreOwner)
                    // This is the only branch that passes limitState, and it passes no menu.name.
                    // TeacherSchedulePage gets a loginOut callback and a name-details callback.
                    // The timetable callback forwards json and todayStr to naviToTimeTableDetails
                    // in the same order.
                    TeacherSchedulePage(limitState,teacherScheduleViewModel,
                        nameListViewModel,teacherTimetableViewModel,monthTimetableViewModel,weekTimetableViewModel,{navController.loginOut()},
                        {navController.naviToNameDetails(it)},{json,todayStr->navController.naviToTimeTableDetails(json,todayStr)})
                }
                "M04" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // StudentViewModel uses the shared owner, like the other single-view-model
                    // tabs.
                    val viewModel = koinViewModel<StudentViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // The two-argument callback keeps its order: campusId is the first argument of
                    // naviToRecord and studentId the second. Swapping them would open the record
                    // for the wrong pair.
                    StudentPage(menu.name,viewModel,{campusId,studentId->navController.naviToRecord(campusId,studentId)})
                }
                "M06" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // CustomerHomeViewModel is stored in the same owner, so the customer home
                    // keeps its data when the user returns from a customer sub-screen.
                    val viewModel = koinViewModel<CustomerHomeViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // The page calls this lambda with an item whose status and statusName decide
                    // where to go.
                    CustomerHomePage(menu.name,viewModel,{
                        // Two status strings go to their own screens with no arguments. Every
                        // other status opens the list filtered by that item. For example, status
                        // "12013" with statusName S calls naviToCustomerList("12013", S). A new
                        // status string needs its own branch here, or it lands in the list.
                        when(it.status) {
                            "12011" -> {navController.naviToCustomerDynamics()}
                            "12012" -> {navController.naviToCustomerCenter()}
                            else -> {navController.naviToCustomerList(it.status,it.statusName)}
                        }
                    })
                }
                "M07" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // TimetableViewModel is resolved from the shared owner.
                    val viewModel = koinViewModel<TimetableViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // The locus and playback callbacks push screens on navController. The third
                    // callback does not go through navController: it hands its argument to
                    // openBrowser, so nothing is added to this back stack.
                    TimetablePage(menu.name,viewModel,{navController.naviToLocus(it)},{navController.naviToPlayback(it)},{openBrowser(it)})
                }
                "M08" -> {
                    // All four record owners resolve to the same entry, so the record, list, paper
                    // and chart view models share one store. They keep their state while a
                    // details, paper or create screen is on top.
                    val recordViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // RecordViewModel is the main view model passed as viewModel to RecordPage.
                    val recordViewModel = koinViewModel<RecordViewModel>(viewModelStoreOwner = recordViewModelStoreOwner)
                    val recordListViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // RecordListViewModel is the list view model in the same shared store.
                    val recordListViewModel = koinViewModel<RecordListViewModel>(viewModelStoreOwner = recordListViewModelStoreOwner)
                    val paperListViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // PaperListViewModel is resolved here. Its paper details and paper create
                    // callbacks are wired below.
                    val paperListViewModel = koinViewModel<PaperListViewModel>(viewModelStoreOwner = paperListViewModelStoreOwner)
                    val chartViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // ChartViewModel is the fourth type in this branch and is stored next to the
                    // other three.
                    val chartViewModel = koinViewModel<ChartViewModel>(viewModelStoreOwner = chartViewModelStoreOwner)
                    // Campus, student, subject, class and qt keep RecordPage's defaults (the logged-in
                    // student's campus and code); the tab has no back button.
                    RecordPage(menu.name,showBack = false,viewModel = recordViewModel,recordListViewModel = recordListViewModel,paperListViewModel = paperListViewModel,chartViewModel = chartViewModel,naviBack = {navController.naviBack()},
                        naviToDetails = {id,type->navController.naviToRecordDetails(id,type)},naviToPaperDetails = {paperId-> navController.naviToPaperDetails(paperId)},
                        naviToPaperCreate = {classes-> navController.naviToPaperCreate(classes)})
                }
                "M10" -> {
                    // RetiredHomeViewModel is resolved from the shared owner.
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // Only this one view model is needed for the retired home tab.
                    val viewModel = koinViewModel<RetiredHomeViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // Both callbacks take two arguments in order. code and value go to
                    // naviToRetiredRes, and url and title go to naviToWeb. Unlike M07's
                    // openBrowser, naviToWeb is called on navController, so the web screen joins
                    // this back stack.
                    RetiredHomePage(menu.name,viewModel,{code,value->navController.naviToRetiredRes(code,value)},{url,title->navController.naviToWeb(url,title)})
                }
                "M11" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // DataScreenViewModel comes from the shared owner.
                    val viewModel = koinViewModel<DataScreenViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // No navigation callback is passed, so nothing in this branch can move to
                    // another screen.
                    DataScreenPage(menu.name,viewModel)
                }
                "M12" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // WarReportViewModel comes from the shared owner.
                    val viewModel = koinViewModel<WarReportViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // Like M11, the page gets only its title and view model and no navigation
                    // callbacks.
                    WarReportPage(menu.name,viewModel)
                }
                "M13" -> {
                    // The four visit owners resolve to the same entry, so the main, data, call and
                    // latest view models share one store.
                    val visitNormalViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // VisitNormalViewModel is the page's main view model.
                    val visitNormalViewModel = koinViewModel<VisitNormalViewModel>(viewModelStoreOwner = visitNormalViewModelStoreOwner)
                    val visitNormalDataViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // VisitNormalDataViewModel is stored beside the main one.
                    val visitNormalDataViewModel = koinViewModel<VisitNormalDataViewModel>(viewModelStoreOwner = visitNormalDataViewModelStoreOwner)
                    val visitNormalCallViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // VisitNormalCallViewModel is also kept in the shared store.
                    val visitNormalCallViewModel = koinViewModel<VisitNormalCallViewModel>(viewModelStoreOwner = visitNormalCallViewModelStoreOwner)
                    val visitNormalLatestViewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // VisitNormalLatestViewModel completes the four visit view models.
                    val visitNormalLatestViewModel = koinViewModel<VisitNormalLatestViewModel>(viewModelStoreOwner = visitNormalLatestViewModelStoreOwner)
                    // This is the only page that receives navController itself, so it can navigate
                    // beyond the detail callback. The callback forwards the chosen value to
                    // naviToVisitNormalDetail.
                    VisitNormalPage(menu.name,navController,visitNormalViewModel,visitNormalDataViewModel,visitNormalCallViewModel,visitNormalLatestViewModel,{navController.naviToVisitNormalDetail(it)})
                }
                "M14" -> {
                    val viewModelStoreOwner = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // HandoutHomeViewModel keeps its state while the search screen is on top.
                    val viewModel = koinViewModel<HandoutHomeViewModel>(viewModelStoreOwner = viewModelStoreOwner)
                    // The search callback takes no argument, so the search screen starts without
                    // any input from this page.
                    HandoutHomePage(menu.name,viewModel,{navController.naviToHandoutSearch()})
                }
                else -> {
                    // This fallback runs for every code not listed above. It still resolves its
                    // owner in the same way, so PersonalViewModel shares the store with the other
                    // tabs.
                    val viewModelStoreOwnerPer = backStackEntry.destination.parent?.route?.let { navGraphRoute ->
                        remember(backStackEntry){ navController.getBackStackEntry(navGraphRoute) }
                    } ?: checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                    // PersonalViewModel is resolved from that shared owner.
                    val viewModelPer = koinViewModel<PersonalViewModel>(viewModelStoreOwner = viewModelStoreOwnerPer)
                    // msgNum comes from HomePage. The callbacks log out, open a screen chosen by
                    // config, open messages, set the global Platform.showLog to true and open
                    // settings, in that order. Nothing in this file ever sets showLog back to
                    // false.
                    PersonalPage(msgNum,viewModelPer,{navController.loginOut()},{navController.naviToByConfig(it)},{navController.naviToMsg()},{Platform.showLog = true},{navController.naviToSettings()})
                }
            }
        }
    }
}
