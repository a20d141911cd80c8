package com.evleto.cs.shared_employee.ui.visit_normal.details

import kotlinx.serialization.Serializable

// 新增回访记录的请求模型
@Serializable
data class SubmitLogReq(
    val studentId: String,
    val visitDuration: Long,
    val visitTime: String,
    val visitType: String,
    val visitContent: String = "",
    val endTime: String = "",
    val durationType: String = "0"
)
