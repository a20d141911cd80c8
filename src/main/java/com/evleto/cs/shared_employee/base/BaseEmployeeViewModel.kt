package com.evleto.cs.shared_employee.base

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.PreduViewModel
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_employee.net.EmployeeApi

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseEmployeeViewModel<T: ViewState>(initialState: T): PreduViewModel<T>(initialState), KoinComponent {
    private val api: EmployeeApi by inject()
    internal suspend fun <T> getRespWithOutErr(suspendFunction: suspend EmployeeApi.() -> ApiResponse<T>): T {
        return getResult(this@BaseEmployeeViewModel.api, suspendFunction = suspendFunction)
    }

    internal suspend fun <T> getResp(suspendFunction: suspend EmployeeApi.() -> ApiResponse<T>): T {
        return getResult(this@BaseEmployeeViewModel.api, suspendFunction = suspendFunction)
    }


    internal suspend fun <T, M> getResp(params: M, suspendFunction: suspend EmployeeApi.(M) -> ApiResponse<T>): T {
        return getResult(this@BaseEmployeeViewModel.api, params, suspendFunction = suspendFunction)
    }
}
