/*
 * Holds the state of a data screen with three tabs and loads each tab's statistics. loadTypeList
 * fetches a tab's column config and then calls loadData. loadData reads the current titleIndex and
 * fetches the matching table, turning each row into a RowItem with that tab's config fields.
 * Campus rows form a tree kept in campusNodeList. campusList is a flat copy of that tree that
 * leaves out children of collapsed nodes. Toggling a node changes the tree in place and rebuilds
 * the flat list.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class DataScreenViewModel : BaseEmployeeViewModel<DataScreenState>(DataScreenState()) {
    init {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            // The severity check is done here before processLog is called, so the line is written
            // only when showLog is on and Error passes the configured minimum.
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "数据屏 DataScreenViewModel初始化")
            }
        }
    }

    fun updateDatePop(show: Boolean) {
        setState { copy(showDatePop = show) }
    }

    fun updateDate(start: Boolean, it: LocalDate) {
        if (start) setState { copy(startDay = it) }
        else setState { copy(endDay = it) }
    }


    fun updateTitleIndex(index: Int) {
        setState { copy(titleIndex = index) }
    }

    /**
     * The index chooses the config slot: 0 is campus, 1 is advisor, and any other value is study
     * manager.
     */
    fun loadTypeList(index: Int) {
        viewModelScope.launch {
            showLoading()
            val result = getResp(index) { api, it ->
                api.statCfcDataItems(it)
            }
            // When the result is null, all configs stay as they were, but loadData still runs
            // below.
            result?.let { list ->
                setState {
                    when (index) {
                        0 -> copy(
                            campusConfig = list.copy(
                                fields = if (titleIndex == 0) {
                                    listOf(UsageDicBean("value")) + list.fields
                                } else list.fields
                            )
                        )

                        1 -> copy(advisorConfig = list)
                        else -> copy(studyManagerConfig = list)
                    }
                }
            }
            loadData()
        }
    }

    /**
     * type uses the same 0/1/other mapping as loadTypeList; the table is reloaded so the new index
     * takes effect.
     */
    fun updateClassTypeIndex(type: Int, index: Int) {
        setState {
            when (type) {
                0 -> copy(campusIndex = index)
                1 -> copy(advisorIndex = index)
                else -> copy(studyManagerIndex = index)
            }
        }
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            showLoading()
            // Takes one snapshot so every request in this load uses the same tab and dates, even
            // if state changes while it waits.
            val state = state.value
            when (state.titleIndex) {
                0 -> loadCampusData(state)
                1 -> loadAdvisorData(state)
                // A titleIndex outside 0..2 loads nothing, but the loading indicator is still
                // dismissed.
                2 -> loadStudyMangeData(state)
            }
            dismissLoading()
        }
    }


    private suspend fun loadStudyMangeData(state: DataScreenState) {
        // A null response returns early and keeps the previous studyManagerList.
        val result = getResp {
            statCfcQxcsp(
                type = state.getClassType(),
                startDate = state.startDay.toString(),
                endDate = state.endDay.toString()
            )
        } ?: return
        setState {
            copy(
                studyManagerList = result.map { it.convertToRowItem(studyManagerConfig.fields) }
            )
        }
    }

    private suspend fun loadAdvisorData(state: DataScreenState) {
        val result = getResp {
            statCfcQccsp(
                type = state.getClassType(),
                startDate = state.startDay.toString(),
                endDate = state.endDay.toString()
            )
        } ?: return
        setState {
            copy(
                advisorList = result.map { it.convertToRowItem(advisorConfig.fields) }
            )
        }
    }

    private suspend fun loadCampusData(state: DataScreenState) {
        val result = getResp(state) { api, it ->
            api.statCfcNewDataList(
                type = it.getClassType(),
                startDate = it.startDay.toString(),
                endDate = it.endDay.toString()
            )
        } ?: return
        val dataList = result.map { node ->
            node.convertToRowItem(fields = state.campusConfig.fields, showChild = true)
        }
        updateCampusNodeListAndList(dataList)
    }

    /**
     * Walks the tree depth-first and adds each node with its children removed, descending only
     * where showChild is true. Example: A is expanded with children B and C, and B is collapsed
     * with child D; the result is A, B, C.
     */
    private fun updateCampusListFromTree(
        nodes: List<RowItem>,
        acc: MutableList<RowItem>
    ) {
        nodes.forEach { node ->
            acc.add(node.copy(children = emptyList()))
            if (node.showChild) updateCampusListFromTree(node.children, acc)
        }
    }

    fun updateExpandStatusById(id: String) {
        val state = this.state.value
        // apply toggles a node inside the current tree and passes that same list on, so only
        // campusList is rebuilt. An unknown or blank id leaves the tree unchanged.
        updateCampusNodeListAndList(state.campusNodeList.apply {
            updateTableRowStatus(this, id)
        })
    }

    private fun updateCampusNodeListAndList(newNodeList: List<RowItem>) {
        setState {
            copy(
                campusNodeList = newNodeList,
                campusList = mutableListOf<RowItem>().apply {
                    updateCampusListFromTree(newNodeList, this)
                }
            )
        }
    }

    /**
     * Searches depth-first, collapsed subtrees included, flips the first node whose id matches,
     * and returns true so the outer loops stop.
     */
    private fun updateTableRowStatus(list: List<RowItem>, id: String): Boolean {
        if (id.isBlank()) return false
        list.forEach {
            if (it.id == id) {
                it.showChild = !it.showChild
                return true
            }
            if (updateTableRowStatus(it.children, id)) return true
        }
        return false
    }
}
