/*
 * Keeps the search filters, typed text and paged results in one DataSearchState and loads result
 * pages. The setters toggle single ids in req. search() reshapes those ids, copies in the typed
 * text and shows the results. refresh() then fetches a page in a coroutine, setting the refreshing
 * flag around the call and adding any response to pageBean.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.database.DataSearchState
import kotlinx.coroutines.launch

class DataSearchViewModel : BaseCommonsViewModel<DataSearchState>(DataSearchState()) {

    /**
     * Only the state's searchStr changes here; req.searchStr is filled from it in search().
     */
    fun updateSearchStr(it: String) {
        setState {
            copy(searchStr = it)
        }
    }

    /**
     * Picking the year already chosen clears it to an empty string, so a second tap deselects it;
     * the setters below work the same way.
     */
    fun updateYear(it: String) {
        setState {
            copy(req = req.copy(yearId = if (it == req.yearId) "" else it))
        }
    }

    fun updateSemester(it: String) {
        setState {
            copy(req = req.copy(semesterId = if (it == req.semesterId) "" else it))
        }
    }

    fun updateGradle(it: String) {
        setState {
            copy(req = req.copy(gradeId = if (it == req.gradeId) "" else it))
        }
    }

    fun updateSubject(it: String) {
        setState {
            copy(req = req.copy(subjectId = if (it == req.subjectId) "" else it))
        }
    }

    fun updateTestType(it: String) {
        setState {
            copy(req = req.copy(testTypeId = if (it == req.testTypeId) "" else it))
        }
    }

    fun updateInfoType(it: String) {
        setState {
            copy(req = req.copy(infoTypeId = if (it == req.infoTypeId) "" else it))
        }
    }

    fun updateArea(it: String) {
        setState {
            copy(req = req.copy(areaId = if (it == req.areaId) "" else it))
        }
    }

    /**
     * Shows the results and moves the ids into the request fields the search call expects. For
     * example, area "4401" ends up in areaCode with areaId "". The split overwrites req, so a
     * later call sees the already-moved values.
     */
    fun search() {
        // Example: a 9-character grade id moves to shortGradeId and gradeId becomes empty, while a
        // 10-character one stays in gradeId.
        setState {
            copy(
                showResult = true,
                req = req.copy(
                    // Short grade ids and 4-character area ids go into separate request fields
                    shortGradeId = if (req.gradeId.length < 10) req.gradeId else "",
                    gradeId = if (req.gradeId.length < 10) "" else req.gradeId,
                    areaCode = if (req.areaId.length == 4) req.areaId else "",
                    searchStr = searchStr,
                    areaId = if (req.areaId.length == 4) "" else req.areaId
                )
            )
        }
        // Uses refresh's default of true, so results restart at page 1.
        refresh()
    }

    fun refresh(
        refresh: Boolean = true
    ) {
        viewModelScope.launch {
            setState {
                copy(refreshing = true)
            }
            // req is read once here, so filter edits made during the call do not change this
            // request.
            val req = state.value.req
            getResp(req) { api, r ->
                val page = if (refresh) 1 else state.value.pageBean.pageIndex + 1
                api.kblSearch(req = r, pageIndex = page)
            }?.let {
                setState {
                    copy(
                        pageBean = pageBean.addData(it)
                    )
                }
            }
            // Cleared whether or not getResp returned a response.
            setState {
                copy(refreshing = false)
            }
        }

    }
}
