package com.evleto.cs.shared_employee.ui.visit_normal.details

import kotlinx.serialization.Serializable

// 修改回访记录的请求模型
@Serializable
data class UpdateLogReq(
    val rowId: String,
    val visitContent: String
)
