package com.evleto.cs.shared_commons.ui.quality

import kotlinx.serialization.Serializable

/**
 * 人员免测
 */
@Serializable
data class ExemptReq(
    val code: String,
    val exemptType: String,
)
