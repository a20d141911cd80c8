/*
 * Drives a teacher screen that pages through unassigned items, loads tutors and assigns an item to
 * a chosen tutor. Each action launches a coroutine in viewModelScope and writes results into the
 * shared state through setState; assign clears the popup and tip, then reloads from page 1.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher.assign

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignReq
import com.evleto.cs.shared_commons.ui.training.grind.teacher.GrindAssignListState
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TutorItem
import kotlinx.coroutines.launch

class GrindAssignListViewModel : BaseCommonsViewModel<GrindAssignListState>(GrindAssignListState()) {
    /**
     * Both loads run as separate coroutines, so their results can arrive in either order.
     */
    fun refresh(reset: Boolean) {
        refreshTeacherList(reset)
        loadTutorsList()
    }

    private fun loadTutorsList() {
        viewModelScope.launch {
            getResp { this.tutorsList() }
                ?.let {
                    setState { copy(tutorList = it.list) }
                }
        }
    }

    private fun refreshTeacherList(reset: Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            // Reset restarts at page 1; otherwise the stored index plus one is used, so stored 3
            // requests page 4.
            val pageIndex = if (reset) 1 else state.value.pageBean.pageIndex + 1
            getResp(state.value) { api, _ ->
                api.unAssignList(pageIndex)
            }?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }
            // Runs after the let, so loading is cleared even when getResp returns null.
            setState { copy(loading = false) }
        }
    }

    fun showTutorsPop(showIt: AssignItem? = null) {
        // Calling with no argument sets assignItem to null.
        setState { copy(assignItem = showIt) }
    }

    fun updateTutor(enable: Boolean, teacher: TutorItem? = null) {
        setState { copy(showTip = enable, tutor = teacher) }
    }

    fun assign(mkId: String, tutor: TutorItem?) {
        viewModelScope.launch {
            showLoading()
            // Popup and tip state are cleared before the request, whatever its outcome.
            showTutorsPop()
            updateTutor(false)
            getResp { this.assign(AssignReq.create(mkId, tutor)) }?.let {
                showToastSuccess(it)
            }
            // The list and tutors are reloaded from page 1 even when the assign response is null.
            refresh(true)
        }
    }
}
