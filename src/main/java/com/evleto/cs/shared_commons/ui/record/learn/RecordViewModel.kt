/*
 * Keeps the learning-record screen's selection as a cascade. initData stores the campus and
 * student and fetches class types. Then updateCategory, updateSubject and updateClass each pick an
 * item by id, or else the first item, and hand its children to the next step. Each step writes its
 * pick into RecordState before calling the next, so defaults read the fresh values. The popup, the
 * chart-expansion flag and the list type are independent toggles on the same state.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import androidx.lifecycle.viewModelScope

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeacher
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils

import kotlinx.coroutines.launch

class RecordViewModel : BaseCommonsViewModel<RecordState>(RecordState()) {

    /**
     * 初始化加载数据
     */
    fun initData(campusId: String, studentId: String, subjectId: String, classId: String, qt: String) {
        // Calling again with the same campus and student returns at once, so new subject, class or
        // qt arguments are ignored in that case.
        if (state.value.campusId == campusId && state.value.studentId == studentId) {
            return
        }
        setState {
            copy(
                campusId = campusId,
                studentId = studentId
            )
        }
        loadSubject(qt, subjectId, classId)
    }

    private fun loadSubject(qt: String = "", subjectId: String = "", classId: String = "") {
        viewModelScope.launch {
            // Only a non-null result from getResp updates the state; otherwise the selection stays
            // as it was.
            getResp(state.value) { api, state ->
                api.classSubject(state.campusId, state.studentId)
            }?.let { classType ->
                setState { copy(classType = classType) }
                // The first load, or one whose list no longer holds the current category (another
                // student), picks a category; a later reload keeps the current selection.
                if (state.value.category !in classType) {
                    updateCategory(classType, qt, subjectId, classId)
                }
            }
        }
    }

    fun updateCategory(
        list: List<ClassTypeItem> = state.value.classType,
        qt: String,
        subjectId: String = "",
        classId: String = ""
    ) {
        if (list.isNotEmpty()) {
            // An unmatched qt selects the first item; for example, qt "B" over items with qt A and
            // C selects A.
            val category = list.firstOrNull { it.qt == qt } ?: list.first()
            // Re-picking the current category returns early, so its subject and class are not
            // reset to the given ids.
            if (category == state.value.category) {
                return
            }
            setState { copy(category = category) }
            updateSubject(category, subjectId, classId)
            if (Platform.showLog) {
                Log.log.e(tag = "MyTag") { "更新后的 qt 为$category" }
            }
        }
    }

    fun updateSubject(
        category: ClassTypeItem? = state.value.category,
        subjectId: String,
        classId: String = ""
    ) {
        category?.let {
            val subject = it.subjects
            if (subject.isNotEmpty()) {
                // With no id match, falls back to the first subject, skipping "SS" for teachers;
                // nothing is selected if none qualifies.
                val item = it.subjects.firstOrNull { sj -> sj.subjectId == subjectId }
                    ?: it.subjects.firstOrNull { sj ->
                        !RoleType.isTeacher || sj.subjectId != "SS"
                    } ?: return@let
                setState { copy(subject = item) }
                updateClass(item.classes, classId)
            }
        }
    }

    /**
     * Defaults to the selected subject's classes. An unmatched classId selects the first class,
     * and an empty list leaves classInfo unchanged.
     */
    fun updateClass(classes: List<Classes> = state.value.subject?.classes ?: emptyList(), classId: String) {
        if (classes.isEmpty()) {
            return
        }
        val item = classes.firstOrNull { it.classId == classId } ?: classes.first()
        setState { copy(classInfo = item) }
    }

    fun updateSelectClassPop(show: Boolean) {
        setState { copy(showSelectClass = show) }
    }

    fun updateExpand() {
        setState {
            // Stores the negated flag in preferences inside the same update, so the saved value
            // matches the new expanded state.
            SpUtils.saveBoolean("predu-showLineChart", !expanded)
            copy(expanded = !expanded)
        }
    }

    fun updateListType(it: Int) {
        setState { copy(listType = it) }
    }
}
