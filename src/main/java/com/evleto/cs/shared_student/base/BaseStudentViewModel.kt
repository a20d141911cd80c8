/*
 * Gives student-side view models a StudentApi injected by Koin. Each wrapper hands that api and a
 * request lambda to the inherited getResult and returns its nullable result.
 */
package com.evleto.cs.shared_student.base

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.PreduViewModel
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_student.net.StudentApi

import org.koin.core.component.inject

/*
 * 学生端 api 请求的基类 ViewModel。
 */
abstract class BaseStudentViewModel<T : ViewState>(initialState: T) : PreduViewModel<T>(initialState) {

    /**
     * Resolved lazily on first access, so a StudentApi definition must be registered in Koin
     * before the first request.
     */
    private val api: StudentApi by inject()

    /**
     * Forwards the same arguments to getResult as the parameterless getResp below.
     */
    internal suspend fun <T> getRespWithOutErr(
        suspendFunction: suspend StudentApi.() -> ApiResponse<T>
    ): T? = getResult(api, suspendFunction = suspendFunction)

    internal suspend fun <T> getResp(
        suspendFunction: suspend StudentApi.() -> ApiResponse<T>
    ): T? = getResult(api, suspendFunction = suspendFunction)

    /**
     * params is passed to getResult and reaches the lambda as its argument. M : Any keeps it
     * non-null.
     */
    internal suspend fun <T, M : Any> getResp(
        params: M,
        suspendFunction: suspend StudentApi.(M) -> ApiResponse<T>
    ): T? = getResult(api, params, suspendFunction = suspendFunction)

}
