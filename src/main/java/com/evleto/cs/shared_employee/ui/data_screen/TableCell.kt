package com.evleto.cs.shared_employee.ui.data_screen

import androidx.compose.foundation.layout.Arrangement

/** 业务层数据项实体的每个item */
data class TableCell(
    val value: String = "",
    val id: String = "",
    val alignmentHorizontal: Arrangement.Horizontal = Arrangement.End,
    val showMore: Boolean = false
)
