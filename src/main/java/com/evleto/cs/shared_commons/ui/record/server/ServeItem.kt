/*
 * Holds one serializable record entry and derives display choices from its string codes by exact
 * string comparison: whether its type is in a fixed set, whether an icon shows, and which drawable
 * to use.
 */
package com.evleto.cs.shared_commons.ui.record.server

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_edit
import qualenix.shared_commons.generated.resources.record_view

/**
 * getIconDrawable returns record_edit for every pageStatus except "03", so when it is gated by
 * showIcon, only "02" gives the edit icon.
 */
@Serializable
data class ServeItem(
    // id
    val crId: String,
    // 记录名称
    val recordName: String,
    // 记录类型
    val recordType: String,
    // 手册状态
    val pageStatus: String = "",
    // 时间
    val startTime: String = "",
    // 科目名称
    val subjectName: String = "",
    // 老师名称
    val teacherName: String = "",
) {

    /**
     * 是否是服务记录
     */
    fun isServe() = listOf("032", "034", "052").contains(recordType)

    /**
     * 展示图标
     */
    fun showIcon() = pageStatus == "02" || pageStatus == "03"

    /**
     * 获取图标资源
     */
    fun getIconDrawable(): DrawableResource =
        if (pageStatus == "03") Res.drawable.record_view
        else Res.drawable.record_edit

}
