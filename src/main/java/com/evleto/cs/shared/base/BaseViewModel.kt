/*
 * Base for view models that reach the injected PreduApi through getResult; each helper hands the
 * api, and optionally params, to the caller's block and returns whatever getResult yields.
 */
package com.evleto.cs.shared.base

import com.evleto.cs.shared.net.PreduApi
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.PreduViewModel
import com.evleto.cs.shared_commons.net.ApiResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel<T : ViewState>(initialState: T) : PreduViewModel<T>(initialState), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so Koin must already be started before any
     * request runs.
     */
    private val api by inject<PreduApi>()

    internal suspend fun <T> getRespWithOutErr(
        block: suspend PreduApi.(PreduApi) -> ApiResponse<T>,
    ) = getResult(api) {
        block(api, api)
    }

    /**
     * The api is both the receiver and the argument of block, so a call may be written
     * `{ msgDetails(id) }` or `{ it.msgDetails(id) }`.
     */
    internal suspend fun <T> getResp(
        block: suspend PreduApi.(PreduApi) -> ApiResponse<T>,
    ) = getResult(api) {
        block(api, api)
    }

    /**
     * This variant passes params through getResult beside the api, so block takes both as plain
     * arguments.
     */
    internal suspend fun <T, M> getResp(
        params: M,
        block: suspend (PreduApi, M) -> ApiResponse<T>,
    ) = getResult(api, params) { a, p ->
        block(a, p)
    }

}
