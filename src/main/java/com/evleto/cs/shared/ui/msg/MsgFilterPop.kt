/*
 * Shows a modal bottom sheet for editing a message-list filter: several message types, a start/end
 * publish date and one status. Edits go into a working copy of the incoming MsgListReq plus a set
 * of selected type codes, and the caller's callback is invoked only on confirm. On confirm the
 * selected codes are joined into the request's messageType, the callback is invoked, and then the
 * sheet is hidden. A nested date sheet writes the picked day into either the start or end date,
 * depending on which time button opened it.
 */
package com.evleto.cs.shared.ui.msg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

/**
 * 消息筛选 弹出窗
 */
@Composable
fun MsgFilterPop(
    req: MsgListReq,
    filterList: List<DicBean>,
    statusList: List<DicBean>,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    ),
    onDismissRequest: () -> Unit = {},
    callback: (MsgListReq) -> Unit,
) {
    val filterCodes = filterList.map { it.code }
    // The working copy is remembered without a key, so a new req passed on recomposition does not
    // replace edits already made here.
    val reqState = remember { mutableStateOf(req) }
    val scope = rememberCoroutineScope()
    // The selected message-type codes are kept apart from reqState and are merged back into
    // messageType only on confirm.
    val selectSet = remember { mutableStateSetOf<String>() }
    val isStartDate = remember { mutableStateOf(true) }
    val showDateSheet = remember { mutableStateOf(false) }
    // Adds the comma-separated codes from req, skipping blank pieces, so "a,,b" selects "a" and
    // "b"; nothing is removed from the set first.
    LaunchedEffect(req.messageType) {
        selectSet.addAll(req.messageType.split(",").filter { it.isNotBlank() })
    }
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = 390.dp,
        dragHandle = {},
        containerColor = appTheme.bgColor.bgWhite,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Title(reqState.value.filterTitle)
                GreenBtn(
                    text = "全选",
                    modifier = Modifier.size(60.dp, 23.dp),
                    onClick = {
                        if (selectSet.containsAll(filterCodes)) selectSet.clear()
                        else selectSet.addAll(filterCodes)
                    },
                )
            }
            Spacer(Modifier.height(10.dp))
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                maxItemsInEachRow = 3,
            ) {
                val m = Modifier.weight(1f)
                // Counts the filler cells that pad the last row to three slots so that every item
                // keeps the same weighted width: 7 items give (3 - 1) % 3 = 2 fillers, and 6 items
                // give 0.
                val n = (3 - filterList.size % 3) % 3
                filterList.forEach {
                    val isSelect = selectSet.contains(it.code)
                    // The lambda receives the state the item had when drawn, so a selected item is
                    // removed and an unselected one is added.
                    SelectItem(it, isSelect, m) { isSelect, s: String ->
                        if (isSelect) selectSet.remove(s)
                        else selectSet.add(s)
                    }
                }
                repeat(n) {
                    Spacer(modifier = m)
                }
            }
            Spacer(Modifier.height(20.dp))
            Title("发布时间")
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TimeBtn(reqState.value.startDate?.toString() ?: "开始时间") {
                    isStartDate.value = true
                    showDateSheet.value = true
                }
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = appTheme.bgColor.line
                )
                TimeBtn(reqState.value.endDate?.toString() ?: "结束时间") {
                    isStartDate.value = false
                    showDateSheet.value = true
                }
            }
            Spacer(Modifier.height(20.dp))
            Title("状态")
            Spacer(Modifier.height(10.dp))
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                maxItemsInEachRow = 2,
            ) {
                val m = Modifier.weight(1f)
                // Same padding rule for two columns: 5 statuses give (2 - 1) % 2 = 1 filler.
                val n = (2 - statusList.size % 2) % 2
                statusList.forEach {
                    // Only one status is selected at a time; tapping the selected one again stores
                    // the same code, so it stays selected.
                    val isSelect = it.code == reqState.value.status
                    SelectItem(it, isSelect, m) { it, p ->
                        reqState.value = reqState.value.copy(status = p)
                    }
                }
                repeat(n) {
                    Spacer(modifier = m)
                }
            }
            Spacer(Modifier.height(20.dp))
            BtnLayout("重置", onCancelClick = {
                selectSet.clear()
                reqState.value = MsgListReq(taskType = reqState.value.taskType)
            }, onConfirmClick = {
                callback(reqState.value.copy(messageType = selectSet.joinToString(",")))
                dismiss(scope, sheetState, onDismissRequest)
            })
        }
        // isStartDate, set by the time button that was tapped, decides both which date is
        // preselected and which field onResult overwrites.
        if (showDateSheet.value) {
            // When the chosen field has no date yet, the picker opens on today's date in
            // preduTimeZone.
            val date = LocalDate.now(timeZone = preduTimeZone)
            DateSelectBottomSheet(
                sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = false
                ),
                onDismissRequest = { showDateSheet.value = false },
                selectDay = if (isStartDate.value) reqState.value.startDate ?: date
                else reqState.value.endDate ?: date,
                onResult = {
                    reqState.value = if (isStartDate.value) reqState.value.copy(startDate = it)
                    else reqState.value.copy(endDate = it)
                }
            )
        }
    }
}

/**
 * Hides the sheet in a coroutine and calls onDismiss once that job completes; invokeOnCompletion
 * also runs if the job is cancelled, so onDismiss is reached in that case too.
 */
private fun dismiss(scope: CoroutineScope, sheetState: SheetState, onDismiss: () -> Unit) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        onDismiss()
    }
}

/**
 * Draws one option cell whose background and text colour follow isSelect. On click it passes the
 * current isSelect and the item's code, which leaves the caller to decide between single and
 * multiple selection.
 */
@Composable
fun SelectItem(
    dicBean: DicBean,
    isSelect: Boolean,
    modifier: Modifier,
    onClick: (Boolean, String) -> Unit,
) {
    Box(
        modifier = modifier
            .height(35.dp)
            .background(
                if (isSelect) appTheme.bgColor.greenEFGray11 else appTheme.bgColor.grayF8Gray11,
                round3Dp
            )
            .onClick { onClick(isSelect, dicBean.code) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            dicBean.value,
            color = if (isSelect) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp,
            maxLines = 1,
        )
    }
}

/**
 * Renders a section heading at 18sp medium weight.
 */
@Composable
private fun Title(value: String) {
    Text(
        modifier = Modifier,
        text = value,
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500,
    )
}

/**
 * Renders a fixed 150×36dp tappable box showing a date or a placeholder label; the caller supplies
 * the action.
 */
@Composable
private fun TimeBtn(value: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(150.dp, 36.dp)
            .background(appTheme.bgColor.grayF8Gray11, round3Dp)
            .onClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier,
            text = value,
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 13.sp,
        )
    }
}
