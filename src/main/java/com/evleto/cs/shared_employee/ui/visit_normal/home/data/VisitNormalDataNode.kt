/*
 * Turns a serializable tree of visit statistics into table rows. convertToRowItem builds one
 * RowItem per node and splits the requested columns into "value" cells and all other cells. It
 * then recurses into the children. Each cell's text comes from getValueStr, which maps a column
 * code to a property of the node.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import androidx.compose.foundation.layout.Arrangement
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import com.evleto.cs.shared_employee.ui.data_screen.TableCell
import kotlinx.serialization.Serializable

/**
 * @Description 常规访问数据
 * */
@Serializable
data class VisitNormalDataNode(
    val children: List<VisitNormalDataNode> = emptyList(),
    val id: String,
    val personTotal: String,
    val resources: String,
    val type: String,
    val value: String,
    val visitDuration: String,
    val vt060: String,
    val vt061: String,
    val vt063: String,
    val vt064: String,
    val vt065: String,
    val vt066: String,
) {
    /**
     * 递归调用转换
     * */
    fun convertToRowItem(
        fields: List<VisitItems>,
        showChild: Boolean
    ): RowItem {

        // Only "value" cells carry the row id and showMore, and showMore is true whenever the node
        // has children.
        val valueItems = fields.filter {
            it.code == "value"
        }.map {
            TableCell(
                value = getValueStr(it),
                id = id,
                alignmentHorizontal = it.alignmentHorizontal,
                showMore = children.isNotEmpty()
            )
        }
        // The other cells keep the order of fields, and a code with no matching property shows
        // "无数据".
        val otherItems = fields.filter {
            it.code != "value"
        }.map {
            //其他单元格
            TableCell(
                value = getValueStr(it),
                alignmentHorizontal = it.alignmentHorizontal
            )
        }
        //行子item
        val rowItems: List<RowItem> = children.mapIndexed { i, item ->
            item.convertToRowItem(
                fields, i == 0
            )
        }
        // For nested rows showChild is true only at index 0, so three children receive true,
        // false, false.
        return RowItem(id, valueItems, otherItems, rowItems, showChild)
    }

    /**
     * Column codes must match exactly, including case.
     */
    private fun getValueStr(dicBean: VisitItems): String {
        return when (dicBean.code) {
            "resources" -> resources
            "personTotal" -> personTotal
            "visitDuration" -> visitDuration
            "id" -> id
            "type" -> type
            "value" -> getValueStr()
            "vt060" -> vt060
            "vt061" -> vt061
            "vt063" -> vt063
            "vt064" -> vt064
            "vt065" -> vt065
            "vt066" -> vt066
            else -> "无数据"
        }
    }

    /**
     * The text is indented by type: branch 4 spaces, campus 6, xgs 8, zone 2, anything else 1. For
     * example, type "zone" with value "A" gives "  A".
     */
    private fun getValueStr(): String {
        return when (type) {
            "branch" -> "    ${value}"
            "campus" -> "      ${value}"
            "xgs" -> "        ${value}"
            "zone" -> "  ${value}"
            else -> " ${value}"
        }
    }
}
