/*
 * Drives a report screen whose rows form an expandable tree. loadConfig fetches column titles,
 * puts a "value" column in front of them and then calls loadData. loadData requests the report for
 * the state's start and end dates, converts it into a root RowItem, and stores both that tree and
 * a flat list of visible rows. Expand clicks flip showChild on the matching node in place and
 * rebuild the list.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class VisitNormalDataViewModel :
    BaseEmployeeViewModel<VisitNormalDataState>(VisitNormalDataState()) {
    /**
     * 页面加载配置数据
     */
    fun loadConfig() {
        viewModelScope.launch {
            getResp {
                xgsItems()
            }.also {
                // A null title response stores nothing, and loadData is not called.
                if (it != null) {
                    setState {
                        copy(
                            titleList = listOf(VisitItems("value")) + it
                        )
                    }
                    loadData()
                }
            }
        }
    }

    /**
     * 加载数据
     */
    fun loadData() {
        viewModelScope.launch {
            showLoading()
            // The dates come from the state snapshot passed in here, while the title list for
            // conversion is read from state.value again.
            getResp(
                state.value,
            ) { api, current ->
                api.xgsReport(
                    current.startDate.toString(),
                    current.endDate.toString()
                )
            }?.convertToRowItem(
                state.value.titleList,
                true
            )?.let {
                // If the response or its conversion is null, rowNode and rowList keep their
                // previous values.
                updateRowNodeAndList(it)
            }
        }
    }

    /**
     * 扁平化数据
     */
    private fun flattenRowNode(list: List<RowItem>, target: MutableList<RowItem>) {
        // Depth-first, parent before children, skipping the children of collapsed nodes. With A
        // open (child A1) and B, the order is A, A1, B. Each copy has its children emptied, so the
        // list stays flat.
        list.forEach { current ->
            target.add(current.copy(children = listOf()))
            if (current.showChild) {
                // 如果子节点需要显示，则递归地将其子节点添加到list中
                flattenRowNode(current.children, target)
            }
        }
    }

    /**
     * 打开关闭日期选择框
     */
    fun updateDatePop(show:Boolean){
        setState {
            copy(showTimePicker = show)
        }
    }

    /**
     * 设置日期
     */
    fun updateDate(start:Boolean, localDate: LocalDate){
        setState {
            if (start) copy(startDate = localDate)
            else copy(endDate = localDate)
        }
    }


    /**
     * 点击更新树数据
     */
    fun updateExpandStatus(id:String){
        val head = state.value.rowNode
        if (head.id == id) {
            // showChild is changed on the existing node rather than on a copy, and rowList is then
            // rebuilt from that same tree.
            head.showChild = !head.showChild
        } else {
            updateTableRowStatus(head.children, id)
        }
        updateRowNodeAndList(head)
    }

    private fun updateTableRowStatus(list: List<RowItem>, id: String): Boolean {
        // A blank id searches nothing. Otherwise only the first match in depth-first order is
        // toggled, because a true result ends the search.
        if (id.isBlank()) {
            return false
        }
        // 如果id为空或空字符串，返回false
        for (item in list) {
            // 遍历list中的每个元素
            if (item.id == id) {
                // 如果找到id匹配的元素
                item.showChild = !item.showChild
                // 将showChild属性取反
                return true
                // 返回true
            }
            if (updateTableRowStatus(item.children, id)) {
                // 递归地在item的children中查找
                return true
                // 如果找到则返回true
            }
        }
        return false
        // 如果没有找到，返回false
    }


    private fun updateRowNodeAndList(rowNode :RowItem){
        setState {
            copy(rowNode = rowNode, rowList = mutableListOf<RowItem>().apply {
                // The root is always the first row, even when it is collapsed.
                add(rowNode.copy(children = listOf())) // 将rowNode添加到list中
                if (rowNode.showChild) {
                    // 如果rowNode需要显示子记录
                    // 则递归地将其子记录添加到list中
                    flattenRowNode(rowNode.children, this)
                }
            })
        }
    }

    fun showTip(show:Boolean){
        setState {
            copy(showTipDialog = show)
        }
    }
}
