/*
 * Shows a bottom-sheet filter for a violation list request, with a grid of type codes, a start and
 * end date, and reset and confirm buttons. ViolateFilterPop edits a local copy of the request and
 * a set of checked codes. It hands the result to callback only on confirm, then hides the sheet
 * through dismiss. Tapping a TimeBtn records which end is being edited and opens a nested date
 * sheet, whose pick is written back into the local copy.
 */
package com.evleto.cs.shared_commons.ui.violations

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import com.evleto.cs.shared_commons.utils.time.toLocalDateWithNull
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

/**
 * remember keeps the first filter it is given, so a different filter passed on a later
 * recomposition is ignored.
 */
@Composable
fun ViolateFilterPop(
    filter: ViolateListReq,
    filterList: List<DicBean>,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismissRequest: () -> Unit = {},
    callback: (ViolateListReq) -> Unit,
) {
    var tFilter by remember { mutableStateOf(filter) }
    // Codes ticked in the grid, kept apart from tFilter.cpCode and joined back into it only on
    // confirm.
    val checkedItem = remember { mutableStateSetOf<String>() }
    var isStart by remember { mutableStateOf(true) }
    var showTimePicker by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val allCode = filterList.map { it.code }
    // This is a lambda, so each click re-checks the current set. With an empty filterList,
    // containsAll returns true and the button only clears.
    val isSelectAll = { checkedItem.containsAll(allCode) }

    // Runs on first composition and whenever cpCode changes, dropping blank parts, e.g. "A,,B"
    // adds A and B. It only adds, so codes already ticked stay.
    LaunchedEffect(tFilter.cpCode) {
        checkedItem.addAll(tFilter.cpCode.split(",").filterNot { it.isBlank() })
    }

    // If every listed code is ticked, this clears the whole set, including codes not in
    // filterList. Otherwise it adds all listed codes.
    val onSelectAll = {
        if (isSelectAll.invoke()) {
            checkedItem.clear()
        } else {
            checkedItem.addAll(filterList.map { it.code })
        }
        Unit
    }

    // isChecked is the item's state before the tap, so a ticked item is removed and an unticked
    // one is added.
    val onChecked = { isChecked: Boolean, code: String ->
        if (isChecked) {
            checkedItem.remove(code)
        } else {
            checkedItem.add(code)
        }
        Unit
    }

    // Nothing reaches the caller here; only confirm calls callback.
    val onReset = {
        checkedItem.clear()
        tFilter = ViolateListReq("")
        Unit
    }

    // Joins the ticked codes with commas, e.g. {A, B} gives "A,B" and an empty set gives an empty
    // string. callback runs before the sheet starts hiding.
    val confirm = {
        callback(tFilter.copy(cpCode = checkedItem.joinToString(",")))
        dismiss(scope, sheetState, onDismissRequest)
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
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
                Title("类型选择")
                GreenBtn("全选", Modifier.size(60.dp, 23.dp), onClick = onSelectAll)
            }
            Spacer(modifier = Modifier.height(10.dp))
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                maxItemsInEachRow = 3
            ) {
                // Empty slots that keep the items of the last row the same width
                val placeholderCount = (3 - filterList.size % 3) % 3
                // One shared weight, so each item and placeholder takes an equal share of its row.
                val itemModifier = Modifier.weight(1f)
                filterList.forEach { item ->
                    SelectItem(
                        item, checkedItem.contains(item.code),
                        itemModifier,
                        onChecked
                    )
                }
                // Pads the last row: 7 items leave 7 % 3 = 1, so (3 - 1) % 3 = 2 spacers, while 6
                // items give 0.
                repeat(placeholderCount) {
                    Spacer(modifier = itemModifier)
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            Title("生成日期")
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the stored date, or a label when it is blank. The click marks which end
                // the picker edits.
                TimeBtn(tFilter.startDate.ifBlank { "开始时间" }) {
                    isStart = true
                    showTimePicker = true
                }
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = appTheme.bgColor.line
                )
                TimeBtn(tFilter.endDate.ifBlank { "结束时间" }) {
                    isStart = false
                    showTimePicker = true
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            BtnLayout("重置", onCancelClick = onReset, onConfirmClick = confirm)
        }
        if(showTimePicker){
            // Created inside the if, so this state exists only while the picker is shown and
            // starts fresh each time it opens.
            val timePickerState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
            // Falls back to today in preduTimeZone when the chosen end is blank or unparsable.
            val initDate = (if (isStart) tFilter.startDate else tFilter.endDate).toLocalDateWithNull()
                ?: LocalDate.now(timeZone = preduTimeZone)
            DateSelectBottomSheet(
                timePickerState,
                initDate,
                {
                    showTimePicker = false
                },
                {
                    // Stores the picked LocalDate's toString text, and only in the end that opened
                    // the picker.
                    tFilter = if (isStart) tFilter.copy(startDate = it.toString()) else tFilter.copy(
                        endDate = it.toString()
                    )
                }
            )
        }
    }
}

@Composable
private fun Title(text: String) {
    Text(
        text,
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )

}

@Composable
private fun TimeBtn(text: String, onClick: () -> Unit) {
    Box(
        Modifier
            .size(150.dp, 36.dp)
            .background(appTheme.bgColor.grayF8Gray11, round3Dp)
            .onClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = appTheme.textColor.gray66GrayAA, fontSize = 13.sp)
    }
}

/**
 * Stateless: the look follows isSelect, and the click reports isSelect and the code so the caller
 * decides the toggle.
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
            .onClick(
                onClick = {
                    onClick(isSelect, dicBean.code)
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = dicBean.value,
            color = if (isSelect) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}

/**
 * invokeOnCompletion also runs if the hide coroutine is cancelled, so onDismiss is called either
 * way once hiding ends.
 */
private fun dismiss(scope: CoroutineScope, scaffoldState: SheetState, onDismiss: () -> Unit) {
    scope.launch { scaffoldState.hide() }.invokeOnCompletion { onDismiss() }

}
