/*
 * Holds the immutable UI state of the handout search screen: query text, loading flag, result
 * nodes, option lists, paged items and file info. toSearchReq builds the request from reqFilter
 * and searchStr, not from the separate filter field.
 */
package com.evleto.cs.shared_teacher.ui.handout

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class HandoutSearchState(
    val searchView: Boolean = true,
    val loading: Boolean = false,
    val searchStr: String = "",
    val result: List<HandoutNode> = listOf(),
    val reqFilter: HandoutFilter = HandoutFilter(),
    val filter: HandoutFilter = HandoutFilter(),
    /*科目.选项列表*/
    val subjectList: List<HandoutNode> = listOf(),
    /*类型.选项列表*/
    val typeList: List<HandoutNode> = listOf(),
    /*年级*/
    val gradeList: List<HandoutNode> = listOf(),
    /*学期*/
    val semesterList: List<HandoutNode> = listOf(),
    val pageBean: PageBean<HandoutItem> = PageBean(),
    val fileInfo: HandoutFileInfo? = null,
) : ViewState {
    /**实际请求数据对象*/
    fun toSearchReq(): HandoutSearchReq {
        // When reqFilter has no selection, an empty code is sent.
        val code = (reqFilter.getSelect()?.code ?: "")
        return HandoutSearchReq(code, searchStr)
    }
}
