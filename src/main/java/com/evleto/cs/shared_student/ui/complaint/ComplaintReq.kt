/*
 * Serializable complaint request whose submitTip returns a warning when there is no text and no
 * images, else an empty string.
 */
package com.evleto.cs.shared_student.ui.complaint

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class ComplaintReq(
    val content: String,
    val imgs: List<Img>,
    val campusId: String,
) {
    val submitTip: String
        get() {
            // Whitespace-only content counts as blank.
            return if (content.isBlank() && imgs.isEmpty()) {
                "请输入反馈意见或者上传相关图片"
            } else {
                ""
            }
        }
}
