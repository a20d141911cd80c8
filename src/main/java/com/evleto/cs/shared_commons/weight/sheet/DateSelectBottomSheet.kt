/*
 * Shows a modal bottom sheet where the user picks a date on a wheel picker. The latest snapped
 * date is held in local state and reported through onResult only when confirm is pressed. Cancel,
 * close and confirm all go through dismiss, while swipe-down or outside taps call onDismissRequest
 * directly through ModalBottomSheet.
 */
package com.evleto.cs.shared_commons.weight.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.picker.WheelDatePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

@Composable
fun DateSelectBottomSheet(
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    ),
    selectDay: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    onDismissRequest: () -> Unit = {},
    onResult: (LocalDate) -> Unit = {}
) {
    // Keyed to nothing, so a later change to selectDay does not reset it. It starts at selectDay,
    // so confirming without scrolling returns the initial date.
    var selectedDate by remember { mutableStateOf(selectDay) }
    // hide() suspends, so dismiss needs a scope that is tied to this composition.
    val coroutineScope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest, sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        contentWindowInsets = { WindowInsets() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetTitle("请选择日期", onClickClose = {
                dismiss(coroutineScope, sheetState, onDismissRequest)
            })
            // The picker always opens at selectDay, not at the last snapped value.
            WheelDatePicker(
                startDate = selectDay,
                onSnappedDate = {
                    selectedDate = it
                }
            )
            BtnLayout("取消", "确定", onCancelClick = {
                dismiss(coroutineScope, sheetState, onDismissRequest)
            }, onConfirmClick = {
                onResult(selectedDate)
                dismiss(coroutineScope, sheetState, onDismissRequest)
            })
        }
    }
}

// Hides the sheet, then notifies the caller once the hide animation has finished.
private fun dismiss(scope: CoroutineScope, state: SheetState, onDismiss: () -> Unit) {
    scope.launch {
        state.hide()
    }.invokeOnCompletion {
        onDismiss()
    }
}
