/*
 * Loads menu entries into state: refresh sets loading, fetches the entries, stores them if
 * present, then clears loading.
 */
package com.evleto.cs.shared_commons.ui.training.menu

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import kotlinx.coroutines.launch

class TrainingMenuViewModel: BaseCommonsViewModel<TrainingMenuState>(TrainingMenuState()){
    fun refresh(){
        viewModelScope.launch {
            setState { copy(loading = true) }
            // A null response leaves the earlier list untouched.
            getResp { trainMenu() }?.let {
                setState { copy(list = it) }
            }
            setState { copy(loading = false) }
        }
    }
}
