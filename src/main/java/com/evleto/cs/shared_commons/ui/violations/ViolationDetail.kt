/*
 * Holds one violation record decoded through kotlinx.serialization, with display values derived
 * from its fields on each read.
 */
package com.evleto.cs.shared_commons.ui.violations

import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.theme.PreduColor
import kotlinx.serialization.Serializable

@Serializable
data class ViolationDetail(
    val appealText: String,
    val appealTime: String,
    val campusId: String,
    val content: String,
    val imgs: List<Img>,
    val ntCode: String,
    val processResult: String?,
    val processStatus: String?,
    val showTime: String,
    val showButtonStatus: String = "",
    val level: String,//等级
    val studentName: String = "",//学生姓名
    val docCount: String = "",
    val cpName: String = "",
    val notifyId: List<String> = emptyList(),//通知id

    ){
    /**
     * A blank docCount drops its segment: studentName "A", cpName "B" gives "A-B"; with docCount
     * "2" it gives "A-2-B".
     */
    val detailTitleStr: String get() = if (docCount.isBlank()) "$studentName-$cpName" else "$studentName-$docCount-$cpName"
    /**
     * Any level other than the three listed gets the same color as "level_1".
     */
    val btnBgColor get() = when(level){
        "level_1" -> PreduColor.yellowFF
        "level_2" -> PreduColor.red
        "level_3" -> PreduColor.red9E
        else -> PreduColor.yellowFF
    }

    /**
     * True when appeal text is present or at least one image is attached.
     */
    fun showAppeal(): Boolean {
        return appealText.isNotBlank() || imgs.isNotEmpty()
    }
}
