/*
 * Registers this feature's dependencies with Koin: twenty-two view models, each built with no
 * arguments, and one shared EmployeeApi that is created from a Ktorfit instance taken from the
 * Koin graph. Both modules are exposed only through employeeModules, so the app must load that
 * list into Koin before any of these view models or the API are requested.
 */
package com.evleto.cs.shared_employee.di

import com.evleto.cs.shared_employee.net.EmployeeApi
import com.evleto.cs.shared_employee.net.createEmployeeApi
import com.evleto.cs.shared_employee.ui.customer.center.CustomerCenterViewModel
import com.evleto.cs.shared_employee.ui.customer.details.CustomerDetailsViewModel
import com.evleto.cs.shared_employee.ui.customer.details.follow.CustomerFollowLogViewModel
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoViewModel
import com.evleto.cs.shared_employee.ui.customer.dynamics.CustomerDynamicsViewModel
import com.evleto.cs.shared_employee.ui.customer.home.CustomerHomeViewModel
import com.evleto.cs.shared_employee.ui.customer.list.CustomerListViewModel
import com.evleto.cs.shared_employee.ui.data_screen.DataScreenViewModel
import com.evleto.cs.shared_employee.ui.retired.details.RetiredDetailsViewModel
import com.evleto.cs.shared_employee.ui.retired.home.RetiredHomeViewModel
import com.evleto.cs.shared_employee.ui.retired.res.RetiredResViewModel
import com.evleto.cs.shared_employee.ui.sms.details.SMSViewModel
import com.evleto.cs.shared_employee.ui.sms.login.SMSLoginViewModel
import com.evleto.cs.shared_employee.ui.sms.record.SMSRecordViewModel
import com.evleto.cs.shared_employee.ui.sms.reply.SMSReplyViewModel
import com.evleto.cs.shared_employee.ui.sms.send.SMSSendViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.details.VisitNormalDetailViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalCallViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitNormalDataViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.latest.VisitNormalLatestViewModel
import com.evleto.cs.shared_employee.ui.war_report.WarReportViewModel

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Kept private, so it is reachable only through employeeModules. Each entry uses the viewModel
 * DSL, so Koin builds a new instance whenever a ViewModel owner first asks for that type, instead
 * of sharing one app-wide; none of these constructors take arguments, so none pull other
 * definitions from the graph.
 */
private val employeeModule = module {
    viewModel { DataScreenViewModel() }
    viewModel { WarReportViewModel() }
    viewModel { VisitNormalViewModel() }
    viewModel { VisitNormalDataViewModel() }
    viewModel { VisitNormalCallViewModel() }
    viewModel { VisitNormalLatestViewModel() }
    viewModel { VisitNormalDetailViewModel() }
    viewModel { CustomerHomeViewModel() }
    viewModel { CustomerListViewModel() }
    viewModel { CustomerDetailsViewModel() }
    viewModel { CustomerInfoViewModel() }
    viewModel { CustomerFollowLogViewModel() }
    viewModel { CustomerDynamicsViewModel() }
    viewModel { CustomerCenterViewModel() }
    viewModel { RetiredHomeViewModel() }
    viewModel { RetiredResViewModel() }
    viewModel { RetiredDetailsViewModel() }
    viewModel { SMSLoginViewModel() }
    viewModel { SMSViewModel() }
    viewModel { SMSSendViewModel() }
    viewModel { SMSRecordViewModel() }
    viewModel { SMSReplyViewModel() }
}

// ---- 网络模块：提供 EmployeeApi 实例 ----
//网络模块
val netModules = module {
    // Declared with single, so the API is built lazily on first request and then reused. Ktorfit
    // is not declared in either module here, so Koin must also load a module that provides it, or
    // the first lookup of EmployeeApi fails.
    single<EmployeeApi> { get<Ktorfit>().createEmployeeApi() }
}

/**
 * Pass this list to Koin's modules call; loading only netModules would leave every view model
 * unresolvable.
 */
val employeeModules = listOf(employeeModule, netModules)
