/*
 * Base class for teacher view models that sends API calls through an injected TeacherApi. Each
 * helper passes the api and a suspend lambda, with TeacherApi as receiver, to getResult and
 * returns its nullable result.
 */
package com.evleto.cs.shared_teacher.base

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.PreduViewModel
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_teacher.net.TeacherApi
import org.koin.core.component.inject

abstract class BaseTeacherViewModel<T: ViewState>(initialState: T) : PreduViewModel<T>(initialState) {

    /**
     * Koin resolves this lazily, on first use.
     */
    private val api: TeacherApi by inject()

    internal suspend fun <T : Any> getResp(
        suspendFunction: suspend TeacherApi.() -> ApiResponse<T>
    ): T? {
        return getResult(api, suspendFunction = suspendFunction)
    }

    /**
     * getResult is given params as well, and the lambda receives it as its argument.
     */
    internal suspend fun <T : Any, M> getResp(
        params: M,
        suspendFunction: suspend TeacherApi.(M) -> ApiResponse<T>
    ): T? {
        return getResult(api, params, suspendFunction = suspendFunction)
    }

    internal suspend fun <T : Any> getRespWithOutErr(
        suspendFunction: suspend TeacherApi.() -> ApiResponse<T>
    ): T? {
        return getResult(api, suspendFunction = suspendFunction)
    }
}
