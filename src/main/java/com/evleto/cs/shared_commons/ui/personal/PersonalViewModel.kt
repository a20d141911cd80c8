/*
 * Holds the personal screen's state and fills it from backend calls run in viewModelScope.
 * loadData raises the loading flag, then fetches profile info and the red list in sequence,
 * storing each only when its response is non-null. handleXgjPage puts a queried URL onto a copy of
 * the given config, which clearConfig later resets to null.
 */
package com.evleto.cs.shared_commons.ui.personal

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import kotlinx.coroutines.launch

class PersonalViewModel : BaseCommonsViewModel<PersonalState>(PersonalState()) {
    fun loadData() {
        viewModelScope.launch {
            setState { copy(loading = true) }
            getResp<PersonalInfo> {
                personal()
            }.let {
                if (it != null) {
                    setState { copy(info = it) }
                }
            }
            getResp<List<RedBean>> {
                funcRed()
            }.let {
                if (it != null) {
                    setState { copy(redBeanList = it) }
                }
            }
            // Reached even when either response is null, so loading is cleared without data.
            setState { copy(loading = false) }
        }

    }
    fun handleXgjPage(  config: PersonalConfig,) {
        viewModelScope.launch {
            showLoading()
            getResp<String> {
                // A config code of exactly "F13" sends "10"; every other code sends "11".
                queryXgjUrl(if (config.code == "F13") "10" else "11")
            }?.let {
                setState {
                    copy(config = config.copy(url = it))
                }
            }
        }
    }

    fun clearConfig() {
        setState { copy(config = null) }
    }

    fun updateLogOutStatus(show: Boolean) {
        setState { copy(showLogOut = show) }
    }
}
