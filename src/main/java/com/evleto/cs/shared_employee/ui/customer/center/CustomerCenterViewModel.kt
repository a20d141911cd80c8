/*
 * Loads a customer report and shows it as an expandable tree. On creation it fetches the column
 * config and puts a sticky "value" column in front of it. It then fetches the report rows and
 * converts each one using the current field list, so the config must be in state before the data
 * arrives. State keeps the full tree in nodeList and a flat, child-free list of the visible rows
 * in rowList. Expand toggles change the shared tree nodes in place and then rebuild rowList;
 * refreshing stays true until the data request finishes.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import kotlinx.coroutines.launch

class CustomerCenterViewModel :
    BaseEmployeeViewModel<CustomerCenterState>(CustomerCenterState()) {

    init {
        loadItems()
    }

    fun loadItems() {
        viewModelScope.launch {
            this@CustomerCenterViewModel.setState { copy(refreshing = true) }
            // If the config request yields null, fieldList keeps its previous value and the rows
            // are still loaded against it.
            getResp { it.customerReportConfig() }?.let {
                this@CustomerCenterViewModel.setState {
                    copy(
                        fieldList = listOf(ReportItems("value")) + it
                    )
                }
            }
            loadData()
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            showLoading()
            getResp { it.customerReport() }?.let { items ->
                val list = items.map {
                    it.convertToRowItem(state.value.fieldList, true)
                }
                updateNodeListAndList(list)
            }
            setState { copy(refreshing = false) }
        }
    }


    private fun updateNodeListAndList(nodeList: List<RowItem>) {
        setState {
            copy(
                nodeList = nodeList,
                rowList = nodeList.let {
                    val list = mutableListOf<RowItem>()
                    flattenCampusTree(it, list)
                    list
                })
        }
    }

    // Adds each node without its children, then descends into expanded nodes only.
    private fun flattenCampusTree(
        tree: List<RowItem>,
        flatList: MutableList<RowItem>
    ) {
        tree.forEach { node ->
            flatList.add(node.copy(children = emptyList()))
            if (node.showChild) {
                flattenCampusTree(node.children, flatList)
            }
        }
    }

    fun updateExpandStatusById(
        id: String,
    ) {
        val fullTree = state.value.nodeList
        // Depth-first search that stops at the first node whose id matches, so a duplicate id
        // deeper or later in the tree is never toggled.
        fun updateNodeStatus(tree: List<RowItem>):
                Boolean {
            if (id.isBlank()) return false

            for (node in tree) {
                if (node.id == id) {
                    // This mutates the node object that nodeList holds, so the new state gets the
                    // same tree instance with changed contents.
                    node.showChild = !node.showChild
                    return true
                }
                if (updateNodeStatus(node.children)) {
                    return true
                }
            }
            return false
        }

        updateNodeStatus(fullTree)
        // This runs even when no id matched or the id is blank, and then rebuilds rowList from the
        // unchanged tree.
        updateCampusNodeListAndList(fullTree)
    }

    private fun updateCampusNodeListAndList(nodeList: List<RowItem>) {
        setState {
            copy(
                nodeList = nodeList,
                rowList = nodeList.let {
                    val list = mutableListOf<RowItem>()
                    flattenCampusTree(it, list)
                    list
                })
        }
    }
}
