/*
 * Shows a visit statistics screen driven by the view model's state flow: a date range filter, a
 * link that opens a rule explanation dialog, a table, and a date picker sheet and tip dialog shown
 * on demand. Each user action goes back to the view model, which sets the flags that show or hide
 * the picker and dialog. The only local state records whether the start or end date is being
 * edited, so the picker shows and updates that date.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.TimeFilerLayout
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import com.evleto.cs.shared_commons.weight.sheet.TipDialog

@Composable
fun VisitNormalDataView(viewModel: VisitNormalDataViewModel, tips: List<String>) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // True means the picker edits the start date; the filter's callback sets it before the picker
    // is opened.
    val isStartTime = remember { mutableStateOf(true) }
    // The Unit key runs loadConfig once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) { viewModel.loadConfig() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgGrayF3)
            .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimeFilerLayout(
            state.value.startDate,
            state.value.endDate,
            onUpdateTimePop = { start ->
                isStartTime.value = start
                viewModel.updateDatePop(true)
            },
        ) {
            viewModel.loadData()
        }
        Text(text = "*数据显示规则说明",
            modifier = Modifier
                .padding(vertical = 5.dp)
                .onClick { viewModel.showTip(true) },
            color = PreduColor.green2B, fontSize = 16.sp)
        // The table is left out until titleList has entries.
        if (state.value.titleList.isNotEmpty()) {
            VisitNormalTable(state.value.titleList, state.value.rowList) { status -> viewModel.updateExpandStatus(status) }
        }
        if (state.value.showTimePicker) {
            val sheetState = rememberModalBottomSheetState()
            // Example: a tap on the end date sets isStartTime to false, so the sheet preselects
            // endDate and the pick goes to updateDate(false, date).
            val selectTime = if (isStartTime.value) state.value.startDate else state.value.endDate
            DateSelectBottomSheet(
                sheetState, selectTime,
                onDismissRequest = { viewModel.updateDatePop(false) },
            ) { viewModel.updateDate(isStartTime.value, it) }
        }
        if (state.value.showTipDialog) {
            // All tips are joined with newlines into one dialog body.
            TipDialog(content = tips.joinToString("\n")) { viewModel.showTip(false) }
        }
    }
}
