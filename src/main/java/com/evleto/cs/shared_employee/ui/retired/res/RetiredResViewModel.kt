/*
 * Drives a retired-student list screen. loadFilter fetches a filter tree for a type code and
 * reshapes it: it adds "all" entries, tags each campus with its war zone and branch, stamps
 * counselors and xgs entries with those ids, and prepends an all-grades option. It then stores the
 * tree with default request values and pages the list through loadData. applyFilter changes the
 * criteria, narrows the counselor and xgs lists to the chosen campus filter and reloads. All state
 * changes go through setState copies. applyFilter needs a campus filter already stored by
 * loadFilter when none is passed in.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.CampusFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.EmployeeDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.filterByCampusFilter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RetiredResViewModel : BaseEmployeeViewModel<RetiredResState>(RetiredResState()) {

    companion object {
        val itemInfoKey = "RetiredResViewModel-itemInfoKey"
    }

    fun updateExpanded(it: Boolean) {
        setState {
            copy(expanded = it)
        }
    }

    fun loadFilter(code: String) {
        // Asking for the current type again returns at once, so the chosen filters are not reset
        // and nothing is fetched.
        if (state.value.type == code) return
        viewModelScope.launch {
            setState {
                copy(
                    type = code
                )
            }
            // The single response passes through the maps in order: "all" options are added first,
            // then ownership tagging, then the all-grades row.
            flow {
                emit(getResp(state.value.type) { api, it ->
                    api.rsFilters(it)
                })
            }.map {
                //下两层有内容时才添加【全部】选项
                val hasDown =
                    (it?.filter?.flatMap { it.children }?.flatMap { it.children })?.isNotEmpty()
                        ?: false
                // hasDown is true only when some war zone has a branch with at least one campus.
                // For example, [War A -> [Branch B -> []]] gives false, and the tree passes
                // through unchanged.
                if (hasDown) it?.copy(
                    filter = addAllOptions(it.filter)
                ) else it
            }.map {
                if (it == null) null else {
                    //给校区记下所属战区和分公司，再据此补全员工的归属
                    val flatList = mutableListOf<VisitDic>()
                    // Schools are changed in place with apply, so the nodes kept in it.filter
                    // carry warZoneId and branchId too. flatList holds those same objects for the
                    // lookups below.
                    it.filter.forEach { war ->
                        war.children.forEach { branch ->
                            branch.children.forEach { school ->
                                school.apply {
                                    warZoneId = war.code
                                    branchId = branch.code
                                }
                                flatList.add(school)
                            }
                        }
                    }
                    // Each counselor takes the first campus whose code equals its campusId. With
                    // no match, branchId and warZoneId become empty strings.
                    it.counselor = it.counselor.map {
                        val find = flatList.find { school ->
                            school.code == it.campusId
                        }
                        it.copy(
                            branchId = find?.branchId ?: "",
                            warZoneId = find?.warZoneId ?: ""
                        )
                    }
                    // xgs entries are matched to campuses the same way as counselors.
                    it.xgs = it.xgs.map {
                        val find = flatList.find { school ->
                            school.code == it.campusId
                        }
                        it.copy(
                            branchId = find?.branchId ?: "",
                            warZoneId = find?.warZoneId ?: ""
                        )
                    }
                    it
                }
            }.map {
                //加一行全部年级
                it?.copy(
                    grade = listOf(VisitDic(value = "全部年级")).plus(it.grade)
                )
            }.collect {
                // A null response leaves state untouched, but loadData below still runs.
                it ?: return@collect
                setState {
                    // The lists built from this filter decide the preselection below. If
                    // personCode appears among the filtered counselors or xgs, that entry is
                    // chosen; otherwise the "all" placeholder is used.
                    val initCampusFilter = CampusFilter.createByDicList(it.filter)
                    val initCounselorFilterList =
                        it.counselor.filterByCampusFilter(initCampusFilter)
                    val initXgsList = it.xgs.filterByCampusFilter(initCampusFilter)
                    // grade.first() is always the prepended all-grades entry. lastFeeType defaults
                    // to ("1", "结课") only for types 061 and 062, and to an empty VisitDic for
                    // other types.
                    copy(
                        filter = it,
                        req = req.copy(
                            campusFilter = initCampusFilter,
                            gradle = it.grade.first(),
                            counselorId = initCounselorFilterList.find {
                                it.code == personCode
                            } ?: initCampusFilter.createAllEmployeeDic("全部新签业务"),
                            xgsId = initXgsList.find {
                                it.code == personCode
                            } ?: initCampusFilter.createAllEmployeeDic("全部学管师"),
                            lastFeeType = if (type == "061" || type == "062") VisitDic("1", "结课")
                            else VisitDic()
                        ),
                        counselorList = listOf(initCampusFilter.createAllEmployeeDic("全部新签业务")).plus(
                            initCounselorFilterList
                        ),
                        xgsList = listOf(initCampusFilter.createAllEmployeeDic("全部学管师")).plus(
                            initXgsList
                        )
                    )
                }
            }
            // collect suspends until the one-element flow ends, so the list loads after the filter
            // state is set.
            loadData()
        }
    }


    /**
     * 添加【全部】选项
     */
    private fun addAllOptions(filter: List<VisitDic>?): List<VisitDic> {
        // A null tree yields an empty list.
        filter ?: return emptyList()
        val result = mutableListOf<VisitDic>()
        // The top-level all-war-zone chain is added only when there are two or more war zones. For
        // example, two war zones give three entries.
        if (filter.size > 1)
            result.add(
                VisitDic(
                    value = "全部战区",
                    children = listOf(
                        VisitDic(
                            value = "全部分公司",
                            children = listOf(
                                VisitDic(value = "全部校区")
                            )
                        )
                    )
                )
            )
        result.addAll(filter.map {
            val newChildren = mutableListOf<VisitDic>()
            // The same rule applies inside each war zone: an all-branch entry is added only when
            // it has more than one branch.
            if (it.children.size > 1)
                newChildren.add(
                    VisitDic(
                        value = "全部分公司",
                        children = listOf(
                            VisitDic(value = "全部校区")
                        )
                    )
                )
            newChildren.addAll(it.children.map {
                val newSub = mutableListOf<VisitDic>()
                // For example, a branch with campuses C1 and C2 gets [全部校区, C1, C2], while a
                // branch with a single campus keeps just that campus.
                if (it.children.size > 1)
                    newSub.add(VisitDic(value = "全部校区"))
                newSub.addAll(it.children)
                it.copy(children = newSub)
            })
            it.copy(children = newChildren)
        })
        return result

    }

    /**
     * refreshing is set back to false even when getResp returns null, because the reset follows
     * the ?.run block. New results are merged through pageBean.addData.
     */
    fun loadData(refresh: Boolean = true) {
        viewModelScope.launch {
            setState {
                copy(refreshing = true)
            }
            val params = state.value.toParams(refresh)
            getResp(params) { api, it -> api.rsList(it) }?.run {
                setState {
                    copy(pageBean = pageBean.addData(this@run))
                }
            }
            setState {
                copy(refreshing = false)
            }
        }
    }

    /**
     * 应用筛选条件
     */
    fun applyFilter(
        campusFilter: CampusFilter? = null,
        gradle: VisitDic? = null,
        counselorId: EmployeeDic? = null,
        xgsId: EmployeeDic? = null,
        lastType: VisitDic? = null
    ) {
        setState {
            // With no new campus filter, the stored one is reused. It must be non-null here.
            val applyCampusFilter = campusFilter ?: req.campusFilter!!
            val applyCounselorList = listOf(applyCampusFilter.createAllEmployeeDic("全部新签业务")).plus(
                filter.counselor.filterByCampusFilter(applyCampusFilter)
            )
            val applyXgsList = listOf(applyCampusFilter.createAllEmployeeDic("全部学管师")).plus(
                filter.xgs.filterByCampusFilter(applyCampusFilter)
            )
            // A new campus filter resets both counselor and xgs to their "all" placeholders, which
            // overrides any counselorId or xgsId passed in the same call. Otherwise the values
            // passed in win, and then the current ones.
            copy(
                req = req.copy(
                    campusFilter = applyCampusFilter,
                    gradle = gradle ?: req.gradle,
                    counselorId = campusFilter?.createAllEmployeeDic("全部新签业务") ?: counselorId
                    ?: req.counselorId,
                    xgsId = campusFilter?.createAllEmployeeDic("全部学管师") ?: xgsId ?: req.xgsId,
                    lastFeeType = lastType ?: req.lastFeeType
                ),
                counselorList = applyCounselorList,
                xgsList = applyXgsList
            )
        }
        // Every applyFilter reloads with refresh left at its default of true.
        loadData()
    }

    /**
     * Only the request changes here; the list is not reloaded.
     */
    fun updateStudentName(it: String) {
        setState {
            copy(
                req = req.copy(
                    studentName = it
                )
            )
        }
    }

    /**
     * 更新列表中某个item的状态
     */
    fun updateItem(id: String) {
        // Every entry whose studentId matches is marked 已拨打. When nothing matches, the list stays
        // the same.
        setState {
            val newList = pageBean.list.map {
                if (it.studentId == id)
                    it.copy(callStatus = "已拨打")
                else it
            }
            copy(pageBean = pageBean.copy(list = newList))
        }
    }

}
