/*
 * Serializable appeal request whose submitTip reports the first missing input.
 */
package com.evleto.cs.shared_commons.ui.violations.appeal

import com.evleto.cs.shared_commons.commons.Img
import kotlinx.serialization.Serializable

@Serializable
data class ViolateAppeal(
    val vrCode: String,
    val appealText: String,
    val imgs: List<Img>,
) {
    val submitTip: String
        get() {
            // Whitespace-only text passes; with both empty, only the reason message returns.
            if (appealText.isEmpty()) return "申诉理由不能为空"
            if (imgs.isEmpty()) return "请上传申诉相关图片"
            return ""
        }
}
