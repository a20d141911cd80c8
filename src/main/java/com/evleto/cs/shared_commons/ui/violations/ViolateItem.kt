/*
 * Serializable record of one violation, with computed getters that turn its raw fields into
 * display values: a level-based button color and label strings.
 */
package com.evleto.cs.shared_commons.ui.violations

import androidx.compose.ui.graphics.Color
import com.evleto.cs.shared_commons.theme.PreduColor
import kotlinx.serialization.Serializable

@Serializable
data class ViolateItem(
    val cpName: String,
    val ntCode: String,
    val content: String,
    val processResult: String,
    val showTime: String,
    val vrCode: String,
    val level: String,
    val name: String = "",
    val subjectName: String = "",
    val docCount: String = "",
) {

    val btnBgColor: Color
        get() {
            // Any unmatched level string falls back to the same yellow as level_1, so an
            // unexpected level never fails.
            return when (level) {
                "level_1" -> PreduColor.yellowFF
                "level_2" -> PreduColor.red
                "level_3" -> PreduColor.red9E
                else -> PreduColor.yellowFF
            }
        }


    val studentStr: String get() = "学员:${name}"
    

    val subjectStr: String get() = subjectName
    

    val lessonsStr: String get() = docCount
}
