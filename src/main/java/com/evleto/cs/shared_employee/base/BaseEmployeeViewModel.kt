/*
 * Base for employee-area view models that holds a lazily injected EmployeeApi and forwards each
 * call to the inherited getResult. Callers pass only a lambda, or a params value plus a
 * two-argument lambda, and get the payload back as T?.
 */
package com.evleto.cs.shared_employee.base

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.PreduViewModel
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_employee.net.EmployeeApi

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseEmployeeViewModel<T: ViewState>(initialState: T): PreduViewModel<T>(initialState), KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a missing EmployeeApi binding fails at the
     * first request, not at construction.
     */
    private val api: EmployeeApi by inject()
    internal suspend fun <T> getRespWithOutErr(suspendFunction: suspend EmployeeApi.(EmployeeApi) -> ApiResponse<T>): T? {
        return getResult(this@BaseEmployeeViewModel.api, suspendFunction = { it.suspendFunction(it) })
    }

    /**
     * The api is both the receiver and the argument of suspendFunction, so a call may be written
     * `{ statusStatis() }`, `{ it.statusStatis() }` or `{ api -> api.statusStatis() }`.
     */
    internal suspend fun <T> getResp(suspendFunction: suspend EmployeeApi.(EmployeeApi) -> ApiResponse<T>): T? {
        return getResult(this@BaseEmployeeViewModel.api, suspendFunction = { it.suspendFunction(it) })
    }


    /**
     * params goes to getResult and reaches suspendFunction as its second argument.
     */
    internal suspend fun <T, M> getResp(params: M, suspendFunction: suspend (EmployeeApi, M) -> ApiResponse<T>): T? {
        return getResult(this@BaseEmployeeViewModel.api, params, suspendFunction = suspendFunction)
    }
}
