/*
 * Shows a modal bottom sheet that lists classes and reports the one the user taps. SelectClassPop
 * draws a title and then one ClassItem for each entry. A row is marked selected when its classId
 * equals selectValue's. A tap passes that entry to callback, then hides the sheet and calls
 * onDismissRequest. ClassItem only draws one row and picks its colors from the selection flag it
 * receives.
 */
package com.evleto.cs.shared_commons.ui.record.learn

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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle
import kotlinx.coroutines.launch

@Composable
fun SelectClassPop(
    list: List<Classes> = listOf(),
    selectValue: Classes? = null,
    onDismissRequest: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(),
    callback: (Classes) -> Unit
) {
    val scope = rememberCoroutineScope()

    // Hide the sheet first, then report the dismissal once hiding has finished
    fun dismiss() {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            onDismissRequest()
        }
    }

    // callback runs before the hide starts, so the caller gets the choice first; onDismissRequest
    // follows only after the hide coroutine completes.
    fun itemClick(item: Classes) {
        callback(item)
        dismiss()
    }

    // A swipe or outside-tap dismissal goes straight to onDismissRequest without passing through
    // dismiss().
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetTitle("请选择班级") {
                dismiss()
            }
            Column(
                Modifier.padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list leaves only the title visible. When selectValue is null,
                // selectValue?.classId is null, so a row is marked only if its own classId is
                // null.
                list.forEach { classItem ->
                    val isSelect = classItem.classId == selectValue?.classId
                    ClassItem(classItem, isSelect) {
                        itemClick(it)
                    }
                }
            }
        }
    }
}

@Composable
private fun ClassItem(
    classInfo: Classes,
    isSelect: Boolean,
    onClick: (item: Classes) -> Unit
) {
    // Unselected rows use the same color for both border and background, so the border blends in;
    // a selected row has a green border and green text over a green-tinted background.
    val strokeColor =
        if (isSelect) PreduColor.green2B else appTheme.bgColor.grayF8Gray22
    val bgColor =
        if (isSelect) appTheme.bgColor.greenEEGray22 else appTheme.bgColor.grayF8Gray22
    val textColor =
        if (isSelect) PreduColor.green2B else appTheme.textColor.gray33GrayAA

    Column(
        Modifier
            .fillMaxWidth()
            .background(bgColor, round10Dp)
            .border(1.dp, strokeColor, round10Dp)
            .onClick {
                onClick(classInfo)
            }
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The name is drawn larger and bolder above the campus-and-time line, and both lines share
        // textColor.
        Text(
            classInfo.className,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
        Text(
            classInfo.campusNameWithTime,
            color = textColor,
            fontSize = 12.sp
        )
    }
}
