/*
 * Holds one serializable employee statistics record and turns it into a table row whose cells
 * follow the given column list, with sticky columns kept apart as row labels.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import kotlinx.serialization.Serializable

@Serializable
data class DataStudyManagerItem(
    val add: String,
    val campus: String,
    val company: String,
    val employeeName: String,
    val fee: String,
    val rank: Int,
    val total: String
) {
    /**
     * Each cell keeps the order of fields, so cells line up with the header built from the same
     * list.
     */
    fun convertToRowItem(fields: List<UsageDicBean>): RowItem {
        val rowLabel =
                fields.filter { it.sticky() }.map { TableCell(value = getValueStr(it)) }
        val row = fields.filterNot { it.sticky() }.map { TableCell(value = getValueStr(it)) }
        return RowItem(
                rowLabel = rowLabel,
                row = row,
        )
    }

    /**
     * An unknown code yields an empty cell rather than being dropped, which keeps the row's cell
     * count equal to the column count.
     */
    private fun getValueStr(column: UsageDicBean): String = when (column.code) {
        "employeeName" -> employeeName
        "campus" -> campus
        "add" -> add
        "fee" -> fee
        "rank" -> rank.toString()
        "total" -> total
        "company" -> company
        else -> ""
    }
}
