/*
 * Deserializes a campus tree and flattens each node into a table row. The dictionary-driven
 * getValueStr picks the string for each column, and convertToRowItem builds sticky and scrollable
 * cells, then recurses into children.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DataCampusNode(
    val add: String,
    val cancellation: String,
    val children: List<DataCampusNode>,
    val fee: String,
    val id: String,
    @SerialName("new")
    val new: String,
    val numbers: String,
    val read: String,
    val total: String,
    val type: String,
    val value: String
) {
    /**
     * Unknown codes yield an empty cell, and "value" delegates to the indented label variant.
     */
    fun getValueStr(dicBean: UsageDicBean): String {
        return when (dicBean.code) {
            "numbers" -> this.numbers
            "cancellation" -> this.cancellation
            "add" -> this.add
            "fee" -> this.fee
            "new" -> this.new
            "read" -> this.read
            "total" -> this.total
            "value" -> getValueStr()
            else -> ""
        }
    }

    fun getValueStr(): String {
        // The indent depends on type: zone gets four spaces, branch six, campus eight, and any
        // other type two.
        return when (this.type) {
            "branch" -> "      ${this.value}"
            "campus" -> "        ${this.value}"
            "zone" -> "    ${this.value}"
            else -> "  ${this.value}"
        }
    }

    fun convertToRowItem(fields: List<UsageDicBean>, showChild: Boolean): RowItem {
        // The last TableCell flag is true only for a campus-row-label column on a node that has
        // children.
        val stickyCells = fields.filter { it.sticky() }.map {
            TableCell(
                getValueStr(it),
                this.id,
                it.alignmentHorizontal,
                it.campusRowLabel() && children.isNotEmpty()
            )
        }

        val scrollableCells = fields.filter { !it.sticky() }.map {
            TableCell(getValueStr(it))
        }

        // Children convert recursively with the same fields, and only the first child (index 0)
        // gets showChild true.
        return RowItem(
            this.id,
            stickyCells,
            scrollableCells,
            children.mapIndexed { index, campusNode ->
                campusNode.convertToRowItem(
                    fields,
                    index == 0
                )
            },
            showChild
        )
    }

}
