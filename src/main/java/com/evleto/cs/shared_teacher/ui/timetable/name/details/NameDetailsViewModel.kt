/*
 * Drives a roll-call screen: loadData fetches a course's detail and stores it in state with the
 * chosen item and a derived student list, updateStudentStatus toggles one student's attend and
 * cost flags together, and named submits the students marked for both. named reads namedItem and
 * namedDetail from state, so it relies on loadData having succeeded first.
 */
package com.evleto.cs.shared_teacher.ui.timetable.name.details

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel
import com.evleto.cs.shared_teacher.net.TeacherApi
import com.evleto.cs.shared_teacher.ui.timetable.name.NameDetailsState
import com.evleto.cs.shared_teacher.ui.timetable.name.NameReq
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedItem
import com.evleto.cs.shared_teacher.ui.timetable.name.StudentItem
import com.evleto.cs.shared_teacher.ui.timetable.name.hasRemainAmount
import kotlinx.coroutines.launch

class NameDetailsViewModel : BaseTeacherViewModel<NameDetailsState>(NameDetailsState()) {

    fun loadData(nameItem: NamedItem) {
        viewModelScope.launch {
            getResp(nameItem.courseId, TeacherApi::courseDetail)?.apply {
                val list = this.students.map {
                    // Remaining amount is compared as a double: 2 passes, 0.5 fails; passing
                    // students are preselected only when the item's finished flag is "0", and all
                    // others keep their server flags.
                    val hasRemain = it.remainAmount.toDouble() >= 1.0
                    // Not yet submitted: students with remaining lessons are preselected
                    it.copy(
                        isAttend = if (nameItem.finished == "0" && hasRemain) 1 else it.isAttend,
                        isCost = if (nameItem.finished == "0" && hasRemain) 1 else it.isCost
                    )
                }
                setState {
                    copy(namedItem = nameItem, namedDetail = this@apply, studentList = list.toMutableList())
                }
            }
        }

    }

    /**
     * True only when the loaded detail's one field equals 1, so it is false before loadData fills
     * namedDetail.
     */
    private val alone get() = state.value.namedDetail?.one == 1

    private val submitStatus
        get() = state.value.namedItem?.finished == "1"

    fun updateStudentStatus(item: StudentItem) {
        // Toggling is allowed when the student has remaining amount, or when alone holds and the
        // item's finished flag is "1"; otherwise a warning toast names the student.
        if (item.hasRemainAmount()
            || (alone && submitStatus && alone)
        ) {
            setState {
                copy(studentList = state.value.studentList.map {
                    if (it.studentId == item.studentId) {
                        // Both flags flip together: isAttend 0 yields 1 and 1, while any other
                        // isAttend yields 0 and 0.
                        it.copy(isAttend = if (item.isAttend != 0) 0 else 1, isCost = if (item.isAttend == 0) 1 else 0)
                    } else {
                        it
                    }
                })
            }
        } else {
            showToastWarn(item.studentName + "学员剩余课次不足,不能出勤计费")
        }
    }

    // 提交
    fun named() {
        if (!haveChecked()) {
            showToastWarn("请选择出勤的学员")
            return
        }
        viewModelScope.launch {
            showLoading()

            // Comma-joined IDs of students with both flags set; haveChecked already ensured at
            // least one exists.
            val makeUpStudent = state.value.studentList.filter { it.isCost == 1 && it.isAttend == 1 }
                .joinToString(",") { it.studentId }

            val req =
                NameReq(
                    state.value.namedItem?.courseId ?: "",
                    state.value.namedDetail?.updateTime ?: "",
                    1,
                    makeUpStudent
                )
            // The success steps run only on a non-null response, and dismissLoading follows either
            // way.
            getResp(req, TeacherApi::attend)?.apply {
                showToastSuccess(this)
                handleLimitState()
                setState {
                    copy(naviBack = true)
                }
            }

            dismissLoading()
        }

    }

    private fun handleLimitState() {
        // Clears the stored limit flag after a successful submit.
        if (SpUtils.getBoolean("predu-limitState")) {
            SpUtils.saveBoolean("predu-limitState", false)
        }
    }

    private fun haveChecked() = state.value.studentList.any {
        it.isAttend == 1 && it.isCost == 1
    }

}
