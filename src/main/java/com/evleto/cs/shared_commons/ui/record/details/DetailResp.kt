/*
 * Serializable record-detail response; the four defaulted trailing fields may be omitted when
 * decoding.
 */
package com.evleto.cs.shared_commons.ui.record.details

import kotlinx.serialization.Serializable

@Serializable
data class DetailResp(
    val detail: Detail,
    val lockDesc: String,
    val recordName: String,
    val link: Link?,
    val uploadLimit: UploadLimit?,
    val titles: List<String>,
    val studentName: String = "",
    val campusName: String = "",
    val openDate: String = "",
    val notifyId: List<String> = emptyList()
) {
    /**
     * Computed on each read and not serialized, e.g. campusName "North" and openDate "09:00" give
     * "North | 09:00".
     */
    val campusNameWithTime: String
        get() = "$campusName | $openDate"
}
