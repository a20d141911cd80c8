/*
 * Serializable response in which an absent unBindCourse decodes as an empty list.
 */
package com.evleto.cs.shared_commons.ui.record.list

import kotlinx.serialization.Serializable

@Serializable
data class ArchivesResp(
    val arches: List<Archives>,
    val locationIndex: Int,
    val unBindCourse: List<UnBindCourse> = emptyList()
)
