package com.evleto.cs.shared_commons.ui.record.list

import kotlinx.serialization.Serializable

// 未绑定课堂实体
@Serializable
data class UnBindCourse(
    // 课程id
    val courseId: String,
    // 开始时间
    val startTime: String
)
