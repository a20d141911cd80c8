package com.evleto.cs.shared_commons.ui.quality

import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.record.details.Detail
import kotlinx.serialization.Serializable

/**
 * 质检详情实体
 */
@Serializable
data class QualityDetail(
    // 病历详情
    val doc: Detail?,
    // 检测项内容
    val testPaper: PaperDetail?,
    // 问题项
    val quality: QualityItem,
    // 按钮状态
    val showButtonStatus: String,
)
