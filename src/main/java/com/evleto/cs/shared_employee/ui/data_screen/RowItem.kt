package com.evleto.cs.shared_employee.ui.data_screen

/** 业务层数据项实体类 */
data class RowItem(
    val id: String = "",
    var rowLabel: List<TableCell> = emptyList(),
    val row: List<TableCell> = emptyList(),
    val children: List<RowItem> = emptyList(),
    var showChild: Boolean = false
)
