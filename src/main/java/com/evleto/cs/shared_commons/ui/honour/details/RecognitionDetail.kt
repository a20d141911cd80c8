/*
 * Holds one serializable recognition record whose fields all default to empty, and exposes the
 * first image and medal URLs.
 */
package com.evleto.cs.shared_commons.ui.honour.details

import kotlinx.serialization.Serializable

@Serializable
data class RecognitionDetail(
    val campusName: String = "",
    val cause: String = "",
    val gradeName: String = "",
    val imgUrl: List<String> = emptyList(),
    val medalDate: String = "",
    val medalName: String = "",
    val medalUrl: List<String> = emptyList(),
    val studentName: String = "",
    val subjectName: String = "",
    val teacher: String = ""
) {
    /**
     * These getters have no backing field, so serialization skips them; an empty list yields "".
     */
    val firstImgUrl: String get() = imgUrl.firstOrNull().orEmpty()
    val firstMedalUrl: String get() = medalUrl.firstOrNull().orEmpty()
}
