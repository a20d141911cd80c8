package com.evleto.cs.shared_employee.ui.retired.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class RetiredHomeViewModel : BaseEmployeeViewModel<RetiredHomeState>(RetiredHomeState()) {

    /**
     * Flips the current value, so each call toggles the tip.
     */
    fun updateShowTip() = setState { copy(showTip = !showTip) }

    fun loadList() {
        viewModelScope.launch {
            setState { copy(refreshing = true) }
            // The list changes only when getResp gives a non-null list. The list and refreshing=false
            // are set in one update.
            val resp = getResp { rsFuncConfigs() }
            setState { copy(refreshing = false, list = resp ?: list) }
        }
    }
}
