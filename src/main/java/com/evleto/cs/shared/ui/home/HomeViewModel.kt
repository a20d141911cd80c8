package com.evleto.cs.shared.ui.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared.base.BaseViewModel
import com.evleto.cs.shared_commons.openBrowser
import com.evleto.cs.shared_commons.utils.getVersion
import kotlinx.coroutines.launch

/**
 * 首页: the tabs from the stored menus, the update prompt, the contract notice and the unread
 * count of the personal tab.
 */
class HomeViewModel : BaseViewModel<HomeState>(HomeState()) {

    /** The update prompt and the contract notice are asked for once while Home's entry lives. */
    private var configAsked = false

    fun updateConfig() {
        // A fresh HomeState reads the stored menus and limit state again; answers already in stay.
        setState { HomeState(msgNum = msgNum, contractDate = contractDate, checkVersionResp = checkVersionResp, showUpdatePop = showUpdatePop) }
        val askConfig = !configAsked
        configAsked = true
        viewModelScope.launch {
            if (askConfig) {
                getRespWithOutErr { checkVersion(getVersion(), "android") }?.let {
                    setState { copy(checkVersionResp = it, showUpdatePop = it.update != "0" && it.url.isNotBlank()) }
                }
                getRespWithOutErr { contractDate() }?.let {
                    setState { copy(contractDate = it) }
                }
            }
            updateUnRed()
        }
    }

    fun updateUnRed() {
        viewModelScope.launch {
            getRespWithOutErr { messageUnReadTotal() }?.let {
                setState { copy(msgNum = it) }
            }
        }
    }

    fun dismissUpdatePop() {
        setState { copy(showUpdatePop = false) }
    }

    fun handleUpdate() {
        state.value.checkVersionResp?.url?.let { openBrowser(it) }
        dismissUpdatePop()
    }

    fun clearContractDate() {
        setState { copy(contractDate = null) }
    }
}
