/*
 * Drives a handout search screen: it loads a tree of subject, type, grade and semester nodes, lets
 * the user narrow a working filter level by level, commits that filter, and pages through search
 * results. All changes go through setState on a state object that holds two filters: `filter` is
 * edited in the filter view, and `reqFilter` is the committed one. Choosing a level resets the
 * levels below it, so the update methods run as a chain from subject down to semester.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.ui.handout.BaseHandoutViewModel
import com.evleto.cs.shared_teacher.ui.handout.HandoutFileInfo
import com.evleto.cs.shared_teacher.ui.handout.HandoutFilter
import com.evleto.cs.shared_teacher.ui.handout.HandoutItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutNode
import com.evleto.cs.shared_teacher.ui.handout.HandoutSearchState
import kotlinx.coroutines.launch

class HandoutSearchViewModel : BaseHandoutViewModel<HandoutSearchState>(HandoutSearchState()) {

    init {
        initConfig()
    }

    /**
     * Refresh asks for page 1; otherwise it asks for the page after pageBean.pageIndex, so index 3
     * requests page 4. A non-null response is appended through addData, and loading is set back to
     * false whether or not a response arrived.
     */
    fun onSearch(refresh:Boolean) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            showLoading()
            val page = if (refresh) 1 else state.value.pageBean.pageIndex+1
            val resp = getResp(state.value) { it.let { current -> handoutSearch(current.toSearchReq(), page) } }
            resp?.also {
                setState {
                    copy(pageBean = pageBean.addData(it))
                }
            }
            setState { copy(loading = false) }
        }
    }

    /**
     * An empty config leaves the state unchanged; otherwise the first subject becomes the
     * committed subject and the working-filter chain starts from it.
     */
    private fun initConfig() {
        viewModelScope.launch{
            getResp { handoutConfig() }?.also {
                if (it.isEmpty()){
                    return@launch
                }
                setState {
                    copy(result = it, reqFilter = HandoutFilter(subject = it.firstOrNull()))
                }
                updateSubject()
            }
        }
    }


    fun onSearchStrUpdate(it: String) {
        setState { copy(searchStr = it) }
    }

    fun showFilterPop(show: Boolean) {
        // True returns to the search view with a blank working filter; false opens the filter
        // view on the committed reqFilter.
        setState { copy(searchView = show, filter = if (show) HandoutFilter() else reqFilter) }
    }

    /**
     * With no argument, it falls back to the first loaded subject. Each level passes a child down
     * only when it is the only option, so a lone type is picked automatically, while two types
     * leave type, grade and semester cleared.
     */
    fun updateSubject(it: HandoutNode? = null) {
        val subject = it ?: state.value.result.firstOrNull()
        val types = subject?.children ?: emptyList()
        setState {
            val select = subject
            copy(
                filter = filter.copy(subject = select),
                subjectList = this.result,
                typeList = types
            )
        }
        updateType(if (types.size == 1) types.firstOrNull() else null)
    }

    fun updateType(it: HandoutNode?) {
        val list = it?.children?: emptyList()
        setState {
            copy(
                filter = filter.copy(type = it),
                gradeList = list
            )
        }
        updateGrade(if (list.size == 1) list.firstOrNull() else null)
    }

    fun updateGrade(it: HandoutNode?) {
        val list = it?.children?: emptyList()
        setState {
            copy(
                filter = filter.copy(grade = it),
                semesterList = list
            )
        }
        updateSemester(if (list.size == 1) list.firstOrNull() else null)
    }

    fun updateSemester(it: HandoutNode?) {
        setState { copy(filter = filter.copy(semester = it)) }
    }

    /**
     * Commits the working filter for later searches, then returns to the search view, which blanks
     * the working filter.
     */
    fun updateReq(){
        setState { copy(reqFilter = filter) }
        showFilterPop(true)
    }

    /**
     * A null item clears fileInfo.
     */
    fun clickItem(it: HandoutItem? = null) {
        setState {
            copy(fileInfo = it?.let {item->
                HandoutFileInfo.createByItem(item)
            })
        }
    }
}
