/*
 * Drives a handout browser where pathList holds one HandoutPathInfo per opened folder level, and
 * the last entry is the level on screen. Clicking a folder goes through loadDetails, which either
 * cuts pathList back to a level already open or fetches that folder's items, appends them as a new
 * level, and sorts only that new last level. Clicking a file sets fileInfo, which clearFileInfo
 * resets to null. Grid mode and sort type are saved through SpHelper before state changes.
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_teacher.ui.handout.BaseHandoutViewModel
import com.evleto.cs.shared_teacher.ui.handout.HandoutFileInfo
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeState
import com.evleto.cs.shared_teacher.ui.handout.HandoutPathInfo
import com.evleto.cs.shared_teacher.ui.handout.HandoutSortType
import com.evleto.cs.shared_teacher.utils.SpHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HandoutHomeViewModel : BaseHandoutViewModel<HandoutHomeState>(HandoutHomeState()) {

    fun refresh() {
        viewModelScope.launch {
            setState { copy(refreshing = true) }
            delay(200)
            // With an empty pathList this falls back to a freshly created root item.
            val info = state.value.pathList.lastOrNull()
            val item = info?.title ?: HandoutHomeItem.createRoot()
            // Dropping the current level first stops loadDetails from finding it in pathList, so
            // the same folder is fetched again instead of being reused.
            setState { copy(pathList = pathList.dropLast(1)) }
            loadDetails(item)
            setState { copy(refreshing = false) }
        }
    }


    /**
     * 点击资料的管理
     */
    fun handleClick(handoutItem: HandoutHomeItem) {
        if (handoutItem.folder) {
            getDetails(handoutItem)
        } else {
            setState { copy(fileInfo = HandoutFileInfo.createByItem(handoutItem)) }
        }
    }


    /**
     * 获取资料
     */
    private fun getDetails(handoutItem: HandoutHomeItem) {
        viewModelScope.launch { loadDetails(handoutItem) }
    }

    private suspend fun loadDetails(handoutItem: HandoutHomeItem) {
        val i = state.value.pathList
            .indexOfLast { it.title.code == handoutItem.code }
        if (i != -1) {//列表中已存在此资料夹
            setState { copy(refreshing = false, pathList = pathList.subList(0, i + 1)) }
            return
        }

        showLoading()
        val list = getResp {
            // A blank code requests the top-level list; any other code requests that folder's
            // contents.
            if (handoutItem.code.isBlank()) {
                handoutHomeList()
            } else {
                handoutFolderDetails(handoutItem.code)
            }
        } ?: listOf()

        setState {
            val pathList = this.pathList.toMutableList()
            pathList.add(HandoutPathInfo(handoutItem, list))
            // Uses the sort type already in state, so a newly opened level follows the last chosen
            // order.
            copy(pathList = getListBySortType(pathList, sortType))
        }
    }

    /**
     * 更新显示模式
     */
    fun updateGrid(grid: Boolean) {
        SpHelper.handoutGrid(grid)
        setState { copy(isGrid = grid) }
    }

    /**
     * 清空文件详情：关闭展示
     */
    fun clearFileInfo() {
        setState { copy(fileInfo = null) }
    }

    /**
     * 排列页面控件的排列
     */
    fun sort(type: HandoutSortType) {
        SpHelper.saveHandoutSortType(type)
        setState {
            copy(pathList = getListBySortType(pathList, type), sortType = type)
        }
    }

    /**
     * 只对最后一层（当前显示）的资料排序，资料夹与文件分组后各自排序
     */
    private fun getListBySortType(
        pathList: List<HandoutPathInfo>,
        type: HandoutSortType
    ): List<HandoutPathInfo> {
        return pathList.mapIndexed { i, info ->
            if (i == pathList.lastIndex) {
                // groupBy keeps keys in first-seen order, so whichever of folders or files comes
                // first in the response also comes first after sorting.
                val map = info.list.groupBy { it.folder }

                val i = when (type) {
                    HandoutSortType.SECTION_ASC -> map.mapValues { it.value.sortedBy { i -> i.section } }
                    HandoutSortType.SECTION_DESC -> map.mapValues { it.value.sortedByDescending { i -> i.section } }
                    HandoutSortType.DATE_ASC -> map.mapValues { it.value.sortedBy { i -> i.updateTime } }
                    HandoutSortType.DATE_DESC -> map.mapValues { it.value.sortedByDescending { i -> i.updateTime } }
                    HandoutSortType.NAME_ASC -> map.mapValues { it.value.sortedBy { i -> i.value } }
                    HandoutSortType.NAME_DESC -> map.mapValues { it.value.sortedByDescending { i -> i.value } }
                }
                // Concatenates the sorted groups back into one list.
                info.copy(list = i.values.flatten())

            } else {
                info
            }
        }
    }


}
