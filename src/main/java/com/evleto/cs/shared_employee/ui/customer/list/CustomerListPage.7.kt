package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.utils.getWeightModifier
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.input.RoundInput
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem

// Animated content of the customer list filter: advisor and grade selectors, then either
// the name input with the status selector (expanded) or the name input with a search button.
@Composable
private fun AnimatedVisibilityScope.FilterLayout(
    modifier: Modifier,
    expanded: Boolean,
    filter: CustomerListFilter,
    onAdvisorClick: () -> Unit,
    onGradeClick: () -> Unit,
    onInputChange: (String) -> Unit,
    onStatusClick: () -> Unit,
    onStatusChange: () -> Unit,

    inputState: MutableState<String>

) {


    // The same gap is used in every row so the weighted items line up in columns across rows.
    val spaceInterval = 12.dp

    Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spaceInterval), verticalAlignment = Alignment.Top) {

            SelectItem(
                "学习顾问：",
                filter.advisor.value,
                modifier = getWeightModifier(),
                onSelectClick = {
                    onAdvisorClick()
                }
            )

            SelectItem(
                "年级：",
                filter.grade.value,
                modifier = getWeightModifier(),
                onSelectClick = {
                    onGradeClick()
                }
            )


        }

        if (expanded) {
            Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spaceInterval), verticalAlignment = Alignment.Top) {
                // In the expanded layout, every keystroke goes through onInputChanged together
                // with onInputChange. Both layouts read the same inputState, so text typed in one
                // survives toggling expanded.
                InputItem(readFilterState(inputState), modifier = getWeightModifier(), onInputChange = { onInputChanged(onInputChange, inputState, it) })
                // Opening the selector (onStatusClick) and changing the status (onStatusChange)
                // are separate callbacks.
                StatusItem("当前状态：", filter.currentStatus.value, modifier = getWeightModifier(), onSelectClick = onStatusClick, onStatusChange = {
                    onStatusChange()
                })
            }

        } else {
            // The collapsed row only stores typed text in inputState. onInputChange is handed on
            // only from the search button, so the filter callback runs on demand rather than per
            // keystroke.
            Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spaceInterval), verticalAlignment = Alignment.CenterVertically) {
                RoundInput(
                    readFilterState(inputState),
                    modifier = getWeightModifier(),
                    radius = 8.dp,
                    onTextChange = {
                        setFilterState(inputState, it)
                    },
                    placeHolder = "学员姓名"
                )

                GreenBtn(
                    title = "搜索",
                    contentPadding = PaddingValues(15.dp, 5.dp),
                    fontSize = 14.sp,
                    onClick = {
                        onSearchClicked(onInputChange, inputState)
                    }
                )
            }
        }
    }
}
