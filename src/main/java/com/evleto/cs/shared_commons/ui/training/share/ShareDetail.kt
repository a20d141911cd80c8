/*
 * Serializable share detail: file infos, update time and training type, each defaulting to empty.
 */
package com.evleto.cs.shared_commons.ui.training.share

import kotlinx.serialization.Serializable

@Serializable
data class ShareDetail(
    val infos: List<ShareFileInfo> = emptyList(),
    val updateTime: String = "",
    val trainType: String = "",
)
