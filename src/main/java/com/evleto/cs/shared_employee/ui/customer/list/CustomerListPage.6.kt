package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem

// Filter panel: a company and campus selector row, a collapsible section with the
// remaining filters, and a bar that toggles the collapsible section.
@Composable
private fun FilterLayout(
    filter: CustomerListFilter,
    isClosed: Boolean,
    onShowCampusPop: () -> Unit,
    onShowGradePop: () -> Unit,
    onShowStatusPop: () -> Unit,
    onClickTip: () -> Unit,
    onSearchName: (String) -> Unit
) {

    Column(
        modifier = Modifier.padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Local to this composable, so the panel always starts collapsed and loses its state when
        // FilterLayout leaves the composition.
        var expanded by remember { mutableStateOf(false) }
        // Shared by every row so all rows get the same 8dp padding.
        val rowModifier = Modifier.padding(8.dp)
        // Read once on first composition and never reassigned, so later changes to
        // filter.studentName are not picked up here.
        val studentName by remember { mutableStateOf(filter.studentName) }
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            SelectItem(
                name = "分公司：",
                data = filter.company.value,
                onClick = onShowCampusPop,
                modifier = weightModifier
            )

            SelectItem(
                name = "校区：",
                data = filter.campus.value,
                onClick = onShowCampusPop,
                modifier = weightModifier
            )
        }

        // The extra filters are composed only while expanded; after the exit animation ends their
        // content is removed.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {

            Column(
                modifier = Modifier.padding(top = 1.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = rowModifier
                ) {
                    // A null name is shown as empty text. Edits are passed to onSearchName rather
                    // than stored locally.
                    InputItem(
                        name = "姓名：",
                        data = studentName ?: "",
                        readOnly = false,
                        onValueChange = onSearchName,
                        modifier = weightModifier
                    )

                    SelectItem(
                        name = "年级：",
                        data = filter.grade.value,
                        onClick = onShowGradePop,
                        modifier = weightModifier
                    )
                }
                Row(
                    modifier = rowModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SelectItem(
                        name = "状态：",
                        data = filter.status.value,
                        onClick = onShowStatusPop,
                        modifier = weightModifier
                    )

                    // This row and the next show Common.DEFAULT_TEXT as a fixed placeholder
                    // instead of a value from filter.
                    SelectItem(
                        name = "输送产品：",
                        data = Common.DEFAULT_TEXT,
                        onClick = onShowStatusPop,
                        modifier = weightModifier
                    )
                }
                Row(
                    modifier = rowModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SelectItem(
                        name = "线索标签：",
                        data = Common.DEFAULT_TEXT,
                        onClick = onShowStatusPop,
                        modifier = weightModifier
                    )

                    SelectItem(
                        name = "课程：",
                        data = Common.DEFAULT_TEXT,
                        onClick = onShowStatusPop,
                        modifier = weightModifier
                    )
                }
            }
        }

        // The bar is the only place that writes expanded. Each toggle flips visibility of the
        // section above.
        ExpandedBarLayout(
            expanded = expanded,
            onExpandedChange = { expanded = it }
        )
    }
}
