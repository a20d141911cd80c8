/*
 * Holds the message-detail state and fills it by fetching one message by id in the view model's
 * scope.
 */
package com.evleto.cs.shared.ui.msg.details

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared.base.BaseViewModel
import com.evleto.cs.shared.ui.msg.MsgDetailsState

import kotlinx.coroutines.launch

class MsgDetailsViewModel : BaseViewModel<MsgDetailsState>(MsgDetailsState()) {

    fun loadData(id: String) {

        viewModelScope.launch {
            // A null result leaves the state unchanged.
            getResp { it.msgDetails(id) }?.also {
                setState { copy(details = it) }
            }
        }

    }

}
