/*
 * Base ViewModel that keeps a screen's state in a MutableStateFlow, exposed read-only as state. It
 * forwards loading and toast requests to an AppStatusHelper injected through Koin. Subclasses
 * change state only through setState.
 */
package com.evleto.cs.shared_commons.base.viewmodel

import androidx.lifecycle.ViewModel

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.app_status.AppStatusHelper
import com.evleto.cs.shared_commons.weight.app_status.ToastType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseKoinViewModel<T: ViewState>(initialState: T) : ViewModel(), KoinComponent {

    // 基础VM 直接在下方添加参数即可
    protected val statusHelper by inject<AppStatusHelper>()
    /**
     * Read once on first access and cached for the ViewModel's lifetime. A later change in SpUtils
     * is not reflected here.
     */
    val personCode by lazy { SpUtils.personCode }

    private val mutableStateFlow = MutableStateFlow(initialState)
    val state: StateFlow<T>
        get() = mutableStateFlow


    //<editor-fold defaultstate="collapsed" desc="Logic">
    fun showLoading() {
        statusHelper.showLoading(true)
    }

    fun dismissLoading() {
        statusHelper.showLoading(false)
    }

    fun showToastSuccess(msg: String?) {
        // A null message is dropped and no toast is shown. The same holds for the warn and error
        // variants.
        msg?.let { statusHelper.showToast(msg, ToastType.SUCCESS) }
    }

    fun showToastWarn(msg: String?) {
        msg?.let { statusHelper.showToast(msg, ToastType.WARN) }
    }

    fun showToastError(msg: String?) {
        msg?.let { statusHelper.showToast(msg, ToastType.ERROR) }
    }


    /**
     * The reducer receives the current state and returns the replacement, which becomes the new
     * value.
     */
    fun setState(reducer: T.() -> T) {
        val newState = state.value.reducer()
        // StateFlow emits only when the new value differs by equals from the old one. A reducer
        // that returns an equal state therefore notifies no collectors.
        mutableStateFlow.value = newState
    }
    //</editor-fold>
}
