/*
 * Holds one serializable follow-up log entry and derives display values from its string fields:
 * whether the visit duration shows, whether the action button shows and with which label, and a
 * combined campus and employee label.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import kotlinx.serialization.Serializable

@Serializable
data class LogItem(
    /**
     * 跟进按钮状态：0不显示按钮、1添加、其他编辑
     */
    val buttonType: String,
    /**
     * 到场时长
     */
    val visitDuration: String,
    val trackType: String,
    val trackType1: String,
    /**
     * 跟进人
     */
    val employeeName: String,
    /**
     * 岗位名称
     */
    val positionName: String,
    /**
     * 跟进时间
     */
    val trackTime: String,
    /**
     * 跟进内容
     */
    val content: String,
    /**
     * 跟进类型
     */
    val trackName: String,
    val logCode: String,
    /**
     * 校区名称
     */
    val campusName: String = "",
    /**
     * 客户状态
     */
    val customerStatus: List<String>
) {
    fun showVisitDuration(): Boolean {
        // A whitespace-only duration counts as absent, not just an empty one.
        return visitDuration.isNotBlank()
    }

    /**
     * "0" also maps to 编辑 here, so showBtn() must be checked first to hide the button.
     */
    fun getBtnStr() =  if (buttonType == "1") "添加" else "编辑"


    fun getCampusPersonnel(): String {
        // For example, campusName "A" with employeeName "B" gives "A-B", while a blank campusName
        // gives just "B".
        return if (campusName.isBlank()) employeeName else "$campusName-$employeeName"
    }

    fun showBtn(): Boolean {
        return buttonType != "0"
    }

}
