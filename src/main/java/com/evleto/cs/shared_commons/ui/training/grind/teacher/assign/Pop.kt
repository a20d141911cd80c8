/*
 * Shows a modal bottom sheet in which the user picks one tutor for an assignment, or picks no
 * tutor, and hands the choice to a callback. TutorsListPop keeps the current pick in remembered
 * state, draws one TutorItemView per tutor plus an optional empty entry, and passes the pick to
 * the callback when confirm is pressed. The title close action and the cancel button both go
 * through dismiss, which animates the sheet away before calling onDismissRequest.
 */
package com.evleto.cs.shared_commons.ui.training.grind.teacher.assign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TutorItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TutorsListPop(
    assignItem: AssignItem,
    list: List<TutorItem> = emptyList(),
    onDismissRequest: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(),
    callback: (TutorItem?) -> Unit,
) {
    // The default pick is the first tutor, or null when the list is empty, so the empty entry then
    // starts selected. remember has no key, so a new list passed in later keeps the old pick.
    val selectTeacher = remember { mutableStateOf(list.firstOrNull()) }
    val scope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetTitle("请指派导师") {
                dismiss(scope, sheetState, onDismissRequest)
            }
            // Rows are matched to the pick with ==, so two equal items in the list would both show
            // as selected.
            list.forEach {
                TutorItemView(it, selectTeacher.value == it) {
                    selectTeacher.value = it
                }
            }
            // The empty entry only appears when no tutor's groupId equals the assignment's
            // teacherGroup. An empty list always shows it.
            if (list.firstOrNull { it.groupId == assignItem.teacherGroup } == null) {
                TutorItemView(selected = selectTeacher.value == null) {
                    selectTeacher.value = null
                }
            }
            // Confirm only reports the pick. It does not hide the sheet, so the caller must
            // dismiss it.
            BtnLayout(
                onCancelClick = {
                    dismiss(scope, sheetState, onDismissRequest)
                }, onConfirmClick = {
                    callback(selectTeacher.value)
                })
        }
    }
}

/**
 * Hides the sheet in the given scope and calls function when the hide job ends. invokeOnCompletion
 * also fires if that job is cancelled, so the dismiss callback still runs if the animation is cut
 * short.
 */
private fun dismiss(scope: CoroutineScope, state: SheetState, function: () -> Unit) {
    scope.launch {
        state.hide()
    }.invokeOnCompletion {
        function()
    }
}

@Composable
fun TutorItemView(item: TutorItem? = null, selected: Boolean = false, onClick: (TutorItem?) -> Unit) {
    // A selected row gets a green border and text and a green-tinted background. An unselected row
    // uses the gray background color for its border too, so the border blends in.
    val strokeColor = if (selected) PreduColor.green2B else appTheme.bgColor.grayF8Gray22
    val bgColor = if (selected) appTheme.bgColor.greenEEGray22 else appTheme.bgColor.grayF8Gray22
    val textColor = if (selected) PreduColor.green2B else appTheme.textColor.gray33GrayAA
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, round10Dp)
            .border(1.dp, strokeColor, round10Dp)
            .onClick {
                onClick(item)
            }
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null item shows only the fixed single-line label used for the empty entry.
        if (item != null) {
            Text(
                text = "${item.tutorName} - ${item.campusName}（磨课${item.personCount}人）",
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Text(text = item.groupName, color = textColor, fontSize = 12.sp)
        } else {
            Text(
                text = "不指派",
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
        }

    }
}
