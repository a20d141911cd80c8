/*
 * Shows a modal bottom sheet that lists UnBindCourse entries by start time and lets the user pick
 * one. UnBindTimePop keeps the current pick in one state value, which starts at the first list
 * entry. Each InfoItem compares its courseId with that pick to choose its color, and writes itself
 * back into the state when clicked. Cancel hides the sheet and then calls onDismissRequest;
 * confirm does the same and also hands the pick to callback.
 */
package com.evleto.cs.shared_commons.ui.record.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle
import kotlinx.coroutines.launch

@Composable
fun UnBindTimePop(
    list: List<UnBindCourse> = emptyList(),
    onDismissRequest: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(),
    callback: (UnBindCourse?) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // This state is remembered without a key, so a later, different list keeps the old pick. An
    // empty list leaves it null, and callback then receives null on confirm.
    val state = remember { mutableStateOf(list.firstOrNull()) }
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = {}
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //标题
            BottomSheetTitle(
                title = "请选择排课"
            ) {
                //取消
                scope.launch {
                    // onDismissRequest waits until this hide coroutine completes, or is cancelled,
                    // so the slide-down animation can run first.
                    sheetState.hide()
                }.invokeOnCompletion {
                    onDismissRequest()
                }
            }
            //列表数据
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp), horizontalAlignment = Alignment.Start) {
                HorizontalLine()
                list.forEach { item ->
                    InfoItem(item, state.value) {
                        // Replacing the value recomposes the rows, so only rows whose courseId
                        // equals the new pick turn green.
                        state.value = it
                    }
                }
            }
            //确认修改
            PreduGradientBtn("确定", modifier = Modifier
                .fillMaxWidth()
                .height(btnHeight)) {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    onDismissRequest()
                }
                // This runs right after the hide is launched, so callback fires before the sheet
                // finishes hiding and before onDismissRequest.
                callback.invoke(state.value)
            }
        }
    }
}

@Composable
private fun InfoItem(item: UnBindCourse, select: UnBindCourse?, onSelect: (UnBindCourse) -> Unit) {
    // Matching uses courseId, so two entries with the same courseId are highlighted together.
    val color = when(item.courseId) {
        select?.courseId -> {
            PreduColor.green2B
        }
        else -> {
            appTheme.textColor.gray33GrayAA
        }
    }

    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.onClick {
            // The click handler sits on the whole column, so the start time and its divider both
            // select the item.
            onSelect.invoke(item)
        }
    ) {
        //开始时间
        Text(
            text = item.startTime,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 45.sp,
        )
        //下划线
        HorizontalLine()
    }
}
