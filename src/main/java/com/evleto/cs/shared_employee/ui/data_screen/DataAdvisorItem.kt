/*
 * Holds one serializable advisor record and turns it into a table row by splitting the given
 * fields into sticky label cells and other cells, each group keeping the order of the fields.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import kotlinx.serialization.Serializable

@Serializable
data class DataAdvisorItem(
    val campus: String,
    val company: String,
    val employeeName: String,
    val new: String,
    val rank: Int,
) {
    fun convertToRowItem(fields: List<UsageDicBean>): RowItem {
        //静态数据
        val staticItem = fields.filter { it.sticky() }.map {
            TableCell(value = getValueStr(it))
        }
        //动态数据
        val dynamicItem = fields.filter { !it.sticky() }.map {
            TableCell(value = getValueStr(it))
        }
        return RowItem(rowLabel = staticItem, row = dynamicItem)
    }

    /**
     * Maps a field code to this record's matching value; any unknown code gives an empty string,
     * so every field still yields one cell.
     */
    private fun getValueStr(bean: UsageDicBean): String = when (bean.code) {
        "rank" -> rank.toString()
        "employeeName" -> employeeName
        "campus" -> campus
        "new" -> new
        "company" -> company
        else -> ""
    }
}
