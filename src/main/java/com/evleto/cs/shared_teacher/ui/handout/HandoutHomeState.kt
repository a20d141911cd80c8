package com.evleto.cs.shared_teacher.ui.handout

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_teacher.utils.SpHelper

/**
 * isGrid : 是否是宫格
 * pathList : 记录路径
 * fileInfo : 文件列表
 * sortType : 排序方法
 */
data class HandoutHomeState(
    val refreshing: Boolean = false,
    val isGrid: Boolean = SpHelper.isHandoutGrid(),
    val pathList: List<HandoutPathInfo> = listOf(),
    val fileInfo: HandoutFileInfo? = null,
    val sortType: HandoutSortType = SpHelper.getHandoutSortType()
) : ViewState
