package com.evleto.cs.shared_commons.ui.record.server

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

/**
 * 课程服务记录
 */
data class ServerState(
    // 学生id
    val studentId: String = "",
    // 班级id
    val classId: String = "",
    // 是否刷新
    val refreshing: Boolean = false,
    val pageBean: PageBean<ServeItem> = PageBean()
) : ViewState
