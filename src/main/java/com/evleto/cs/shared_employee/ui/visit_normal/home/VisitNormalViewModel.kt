/*
 * Fetches the visit filter through getResp and xgsFilters, then reshapes it before storing it as
 * visitFilter in the screen state. The filter is a three-level tree of war zone, branch and
 * campus. addAllOptions puts "all" placeholder entries into that tree, and addAll tags each campus
 * and each xgs entry with its war zone and branch codes. The other public methods each copy one UI
 * field into state.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class VisitNormalViewModel : BaseEmployeeViewModel<VisitNormalState>(VisitNormalState()) {

    fun updateTitleIndex(index: Int) {
        setState {
            copy(titleIndex = index)
        }
    }

    /**
     * Each call launches a new one-shot flow in viewModelScope. A null response is passed through
     * both maps and never reaches setState, so the previous visitFilter stays.
     */
    fun loadData(){
        viewModelScope.launch {
            flow {
                val filter = getResp {  xgsFilters() }
                emit(filter)
            }.map {
                // Flattens the tree down to campuses, so placeholders are only added when at least
                // one campus exists anywhere.
                val filterNeedAddAll = it?.filter?.flatMap { it.children }?.flatMap { it.children }
                if (it != null && !filterNeedAddAll.isNullOrEmpty()) {
                    it.copy(filter = addAllOptions(it.filter))
                } else
                    it
            }.map {
                when(it){
                    null -> null
                    else -> addAll(it)
                }
            }.collect{
                it?.let{setState {
                    copy(visitFilter = it)
                }}
            }

        }
    }

    /**
     * A placeholder is added at a level only when that level has more than one entry. For example,
     * with two war zones, the first has three branches and the second has one. The result starts
     * with the top "all" option, and only the first war zone gets an "all" branch entry.
     */
    private fun addAllOptions(filter: List<VisitDic>?): List<VisitDic> {
        filter ?: return emptyList()
        return ArrayList<VisitDic>().also {
            if (filter.size > 1){
                val allOption = VisitDic(
                    value = "全部战区",
                    children = listOf(
                        VisitDic(
                            value = "全部分公司",
                            children = listOf(VisitDic(value = "全部校区"))
                        )
                    )
                )
                it.add(allOption)
            }
            //战区
            it.addAll(filter.map {
                val allPart = ArrayList<VisitDic>()
                val allPartOption = VisitDic(
                    value = "全部分公司",
                    children = listOf(VisitDic(value = "全部校区"))
                )
                when{
                    //分公司超过一个
                    it.children.size > 1 -> allPart.add(allPartOption)
                }

                //分公司
                allPart.addAll(it.children.map {
                    val allSchool = ArrayList<VisitDic>()
                    val allSchoolOption = VisitDic(value = "全部校区")
                    when{
                        //校区超过一个
                        it.children.size > 1 -> allSchool.add(allSchoolOption)
                    }
                    allSchool.addAll(it.children)
                    it.copy(children = allSchool)
                })

                it.copy(children = allPart)
            })
        }
    }

    /**
     * Mutates the given object in place and returns that same instance.
     */
    private fun addAll(visitFilter: VisitFilter): VisitFilter {
        //save branch,war Id
        visitFilter.filter.forEach { warZone ->
            warZone.children.forEach { branch ->
                branch.children.forEach {  sch ->
                    sch.warZoneId = warZone.code
                    sch.branchId = branch.code
                }
            }
        }

        // Placeholder campuses are included here. find keeps the first campus whose code equals
        // campusId, and an xgs entry with no match gets empty ids.
        val allSchoolList = visitFilter.filter.flatMap{ it.children}.flatMap{it.children}

        //update xgs list
        visitFilter.xgs = visitFilter.xgs.map{ xgsBean ->
            allSchoolList.find { sch ->  sch.code == xgsBean.campusId }.let { sch ->
                xgsBean.copy(
                    branchId = sch?.branchId ?: "",
                    warZoneId = sch?.warZoneId?: ""
                )
            }
        }
        //add all grade
        visitFilter.grade = listOf(VisitDic(value = "全部年级")) + visitFilter.grade
        //add all recourse
        visitFilter.recourses = listOf(VisitDic(value = "全部类型")) + visitFilter.recourses

        return visitFilter
    }

    fun updateShowTipDialog(show: Boolean) {
        setState {
            copy(showTipDialog = show)
        }
    }
}
