/*
 * Shows a bottom sheet where the user picks a war zone, a branch within it and a campus within
 * that branch from three side-by-side wheel pickers, then confirms or cancels. The selection lives
 * in one local CampusFilter state seeded from select; each picker's onChange replaces it through
 * updateWarZone, updateBranch or updateCampus, and the branch and campus name lists are derived
 * from that state, so changing an upper level recomputes the lower lists. Confirm hands the
 * current filter to result and then hides the sheet, while cancel and the title's close action
 * only hide it; both report onDismissRequest once hiding ends.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.picker.PreduDefaultItemPicker
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.launch

/**
 * Shared by the decorative line grid and the picker row, so both cover the same 320 by 128 dp
 * area.
 */
val bottomSheetSize = DpSize(320.dp, 128.dp)

/**
 * 选择校区
 */
@Composable
fun VisitNormalCampusPicker(
    list: List<VisitDic>,
    select: CampusFilter,
    sheetState: SheetState = rememberModalBottomSheetState(),
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    result: (CampusFilter) -> Unit = {},
) {
    // Scoped to this composition, so a hide still running when the sheet leaves composition is
    // cancelled.
    val scope = rememberCoroutineScope()

    // 先收起弹窗，收起后再通知关闭
    fun dismiss() {
        // invokeOnCompletion fires on both normal completion and cancellation, so the caller is
        // told of the dismissal even if the hide animation is cut short.
        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismissRequest() }
    }
    // 状态管理
    val campusFilterState = remember { mutableStateOf(select) }
    // 数据
    val warZoneItems = rememberWarZoneList(list)
    // Reading the state here makes this recompose when the war zone changes, and the new war zone
    // key rebuilds the branch names.
    val branchItems = rememberBranchList(campusFilterState.value.warZone, list)
    // The campus names come from the selected branch's own children, the same list updateCampus
    // indexes.
    val campusItems = rememberCampusList(campusFilterState.value.branch, list)
    // The sheet's own dismiss gestures call onDismissRequest directly, while the in-sheet buttons
    // go through dismiss() so the hide animation runs first.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        modifier = modifier,
        containerColor = appTheme.bgColor.bgWhite
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetTitle("请选择", { dismiss() })
            // 展示作用
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Line
                Column(
                    modifier = Modifier.size(bottomSheetSize),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each gap is a third of the height, about 42.67 dp for 128 dp, matching the
                    // three rows each picker shows.
                    val lineModifier = Modifier.height(bottomSheetSize.height / 3)
                    for (i in 1..4) {
                        HorizontalLine()
                        Spacer(modifier = lineModifier)
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A third of the width each, about 106.67 dp, so the three pickers together
                    // fill the 320 dp row.
                    val itemPickerSize = DpSize(bottomSheetSize.width / 3, bottomSheetSize.height)
                    val textColor: Color = appTheme.textColor.gray33GrayAA
                    val highLightTextColor = PreduColor.green2B
                    // 战区
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        size = itemPickerSize,
                        list = warZoneItems,
                        rowCount = 3,
                        onChange = remember(list) {
                            { it.also { v: Int ->
                                if (list.size > v)
                                    // The war zone picker lists names straight from list, so index
                                    // v selects list[v] and the VisitDic itself is passed, while
                                    // the other two pickers pass only an index; the size check
                                    // drops out-of-range indexes.
                                    campusFilterState.value = campusFilterState.value.updateWarZone(list[v])
                                }
                            }
                        },
                        textColor = textColor,
                        selectTextColor = highLightTextColor
                    )
                    // 分校
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        size = itemPickerSize,
                        list = branchItems,
                        rowCount = 3,
                        onChange = remember(branchItems) {
                            { it.also { v: Int ->
                                if (branchItems.size > v)
                                    // The lambda is rebuilt only when branchItems changes, so it
                                    // checks v against the list currently shown.
                                    campusFilterState.value = campusFilterState.value.updateBranch(v)
                                }
                            }
                        },
                        textColor = textColor,
                        selectTextColor = highLightTextColor
                    )
                    //校区
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        size = itemPickerSize,
                        list = campusItems,
                        rowCount = 3,
                        onChange = remember(campusItems) {
                            { it.also {v: Int ->
                                if (campusItems.size > v)
                                    // Same bounds guard as for branches; an empty campusItems list
                                    // rejects every index.
                                    campusFilterState.value = campusFilterState.value.updateCampus(v)
                                }
                            }
                        },
                        textColor = textColor,
                        selectTextColor = highLightTextColor
                    )
                }
            }
            // Confirm reads the filter before dismiss starts, so result gets the selection as it
            // is when the button is tapped.
            BtnLayout(
                onCancelClick = ::dismiss,
                onConfirmClick = {
                    result(campusFilterState.value)
                    dismiss()
                }
            )

        }
    }
}


/**
 * 战区名称列表
 */
@Composable
private fun rememberWarZoneList(list: List<VisitDic>): List<String> =
    remember(list) { list.map { it.value } }

/**
 * 分校名称列表
 */
@Composable
private fun rememberBranchList(warZone: VisitDic, list: List<VisitDic>): List<String> =
    remember(warZone, list) {
        // The war zone is matched by its value string, not by identity; if no entry matches, an
        // empty list leaves the branch picker blank.
        list.find { it.value == warZone.value }?.children?.map { it.value } ?: emptyList()
    }

/**
 * 校区名称列表
 */
@Composable
private fun rememberCampusList(branch: VisitDic, list: List<VisitDic>): List<String> =
    remember(branch, list) {
        // Names come only from the branch's children; list is a key only so that a new list also
        // rebuilds them.
        branch.children.map { it.value }
    }
