/*
 * Loads the replay list for one id: initId stores the id and starts a fetch, and refreshData
 * queries by the id in state, stores the returned replay list and then clears the loading flag.
 */
package com.evleto.cs.shared_student.ui.timetable.playback

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import com.evleto.cs.shared_student.ui.timetable.PlaybackState
import kotlinx.coroutines.launch

class PlaybackViewModel : BaseStudentViewModel<PlaybackState>(PlaybackState()) {

    fun initId(id: String) {
        setState { copy(id = id) }
        refreshData()
    }

    fun refreshData() {
        viewModelScope.launch {
            setState { copy(loading = true) }
            val resp = getResp(state.value) { t ->
                queryLiveUrL(
                    t.id
                )
            }
            // A null response leaves the previous list unchanged.
            resp?.let { bean ->
                setState { copy(list = bean.replayList) }
            }
            setState { copy(loading = false) }
        }
    }
}
