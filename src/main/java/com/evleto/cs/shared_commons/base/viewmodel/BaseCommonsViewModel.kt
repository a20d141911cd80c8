/*
 * Adds helpers that pass a call on a Koin-injected CommonsApi to getResult and return its value, a
 * T or null. The helpers differ only in how the call is written: as an extension lambda on the
 * api, or as a function taking the api plus a params value.
 */
package com.evleto.cs.shared_commons.base.viewmodel

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.CommonsApi

import org.koin.core.component.inject

abstract class BaseCommonsViewModel<T: ViewState>(initialState: T): PreduViewModel<T>(initialState){

    /**
     * Resolved lazily from Koin on first use, so a CommonsApi binding must exist before any helper
     * runs.
     */
    private val api by inject<CommonsApi>()

    /**
     * Builds exactly the same getResult call as the single-lambda getResp below.
     */
    internal suspend fun <T> getRespWithOutErr(
        suspendFunction: suspend CommonsApi.(api: CommonsApi) -> ApiResponse<T>
    ): T? {
        return getResult(
            api = api,
            suspendFunction = { it.suspendFunction(it) },
        )
    }

    /**
     * The api is both the receiver and the argument of suspendFunction, so a call may be written
     * `{ personal() }`, `{ it.personal() }` or `{ api -> api.personal() }`.
     */
    internal suspend fun <T> getResp(
        suspendFunction: suspend CommonsApi.(api: CommonsApi) -> ApiResponse<T>
    ): T? {
        return getResult(
            api = api,
            suspendFunction = { it.suspendFunction(it) },
        )
    }

    /**
     * Here params is handed to getResult along with the api. The lambda receives both as plain
     * arguments instead of the api as receiver.
     */
    internal suspend fun <T, M> getResp(
        params: M,
        suspendFunction: suspend (api: CommonsApi, M) -> ApiResponse<T>
    ): T? {
        return getResult(
            api = api,
            params = params,
            suspendFunction = suspendFunction,
        )
    }
}
