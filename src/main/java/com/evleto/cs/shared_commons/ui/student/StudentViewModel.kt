/*
 * Holds the student screen's state and reloads the student list whenever the campus, filter or
 * type selection changes. loadCampus fetches the campus tree, selects a default at each level and
 * then calls loadStudentList. That request is built from the current state, and each response is
 * added to pageBean. The updateShow methods only flip visibility flags and load nothing.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.coroutines.launch

class StudentViewModel: BaseCommonsViewModel<StudentState>(StudentState()) {

    /** 加载校区数据 */
    fun loadCampus() {
        viewModelScope.launch {
            val campus = getResp { managerApi -> managerApi.employeeCampus() }
            campus?.map {
                it.toNode()
            }?.let { totalCampus ->
                val warZone: Node? = totalCampus.firstOrNull()
                val branch = warZone?.children?.firstOrNull()
                val campus = branch?.children?.firstOrNull()
                setState { copy(campus = campus,warZone = warZone, branch = branch,warZones = totalCampus) }
                // Students are loaded only after a non-null campus response, and a null response
                // leaves the state unchanged.
                loadStudentList()
            }
        }
    }

    /** 加载学员数据*/
    fun loadStudentList(refresh: Boolean = true){
        viewModelScope.launch {
            setState { copy(loading = true) }
            getResp(state.value.createReq(refresh)){ api, req ->
                api.queryStudents(req,req.pageIndex)
            }?.let {
                setState { copy(pageBean = pageBean.addData(it)) }
            }
            // loading is reset even when the response is null.
            setState { copy(loading = false) }
        }
    }

    fun updateCampus(warZone: Node,branch: Node,campus: Node){
        // This toggles showCampusPop rather than clearing it, unlike updateFilter, which sets
        // showFilter to false.
        setState { copy(showCampusPop = !showCampusPop, warZone = warZone, branch = branch, campus = campus) }
        loadStudentList()
    }

    fun updateFilter(name: String,school: String,gradleList: List<DicBean>) {
        setState { copy(showFilter = false, selectGrades = gradleList, studentName = name, school = school) }
        loadStudentList()
    }

    fun updateType(type: String){
        setState { copy(type = type) }
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            // The type is logged at Error severity only when Platform.showLog is on and the
            // logger's minimum severity admits Error.
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "更新选中类型$type")
            }
        }
        loadStudentList()
    }

    fun updateShowTip(){
        setState { copy(showTip = !showTip) }
    }

    fun updateShowFilter(){
        setState { copy(showFilter = !showFilter) }
    }

    fun updateShowCampusPop(){
        setState { copy(showCampusPop = !showCampusPop) }
    }
}
