/*
 * Fetches one record's detail by id and stores it, together with all of its image URLs, in
 * LocusState.
 */
package com.evleto.cs.shared_student.ui.timetable.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_student.base.BaseStudentViewModel
import com.evleto.cs.shared_student.ui.timetable.LocusState
import kotlinx.coroutines.launch

class LocusViewModel : BaseStudentViewModel<LocusState>(LocusState()) {

    fun loadData(id: String) {
        viewModelScope.launch {
            // When getResp yields null, the let block is skipped and the state stays unchanged.
            val resp = getResp(state.value) {
                studentArchDetail(
                    recordId = id
                )
            }
            resp?.let { data ->
                setState {
                    // imgList joins every detail's urlList in order, so two details holding 2 and
                    // 3 URLs give 5.
                    copy(
                        detail = data,
                        imgList = data.details.flatMap { it.urlList }
                    )
                }
            }
        }
    }
}
