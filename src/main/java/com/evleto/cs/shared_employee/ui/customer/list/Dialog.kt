/*
 * Builds two customer-list dialogs. The first is a confirmation dialog that draws each status row
 * as a colored tag with a description. The second is a bottom sheet with three linked wheel
 * pickers for company, campus and advisor. In the picker, one remembered DynamicsReq holds the
 * selection, and each picker's change callback updates it. Each update makes the next column's
 * items be recomputed from the Node tree. Confirm hands the current request to the caller before
 * hiding, while both cancel and confirm call the dismiss callback only after the sheet has hidden.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.dialog.bottomSheetSize
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon
import com.evleto.cs.shared_commons.weight.picker.PreduDefaultItemPicker
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle
import com.evleto.cs.shared_employee.ui.customer.dynamics.DynamicsReq

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 客户关闭二次确认
 */
@Composable
fun CustomerCloseTip(
    statusTip: StatusTip,
    confirmRequest: () -> Unit
) = DialogCommon(
    title = statusTip.title,
    confirmRequest = confirmRequest
) {
    // Rows are drawn in list order above the closing text, so an empty rows list leaves only
    // statusTip.bottom.
    statusTip.rows.forEach { row -> CustomerCloseItem(row) }

    Text(
        text = statusTip.bottom,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp
    )
}

@Composable
private fun CustomerCloseItem(item: StatusTipItem) {
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tag colors depend on item.type. Only "green" gets the green background and every
            // other type gets gray. The text is yellow for "yellow", red for "red" and green for
            // anything else, including unknown types.
            Text(
                modifier = Modifier
                    .width(75.dp)
                    .background(
                        if (item.type == "green") appTheme.bgColor.greenEEBlack else appTheme.bgColor.grayF6Black,
                        round3Dp
                    ),
                text = item.title,
                color = when (item.type) {
                    "yellow" -> PreduColor.yellowFF
                    "red" -> PreduColor.redFF
                    else -> PreduColor.green2D
                },
                lineHeight = 24.sp,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )

            // Only "red" items color the description red. All other types use the theme's gray
            // text.
            Text(
                text = item.content,
                color = when (item.type) {
                    "red" -> PreduColor.redFF
                    else -> appTheme.textColor.gray33GrayAA
                },
                fontSize = 12.sp
            )
        }

        HorizontalLine()
    }
}


/**
 * 校区选择弹窗
 */
@Composable
fun CustomerCampusPicker(
    list: List<Node>,
    filter: DynamicsReq,
    sheetState: SheetState = rememberModalBottomSheetState(false),
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    result: (DynamicsReq) -> Unit = {}
) {
    // This is seeded once from filter with no key, so a different filter passed on a later
    // recomposition is ignored. The pickers edit only this local copy until confirm.
    val filterState = remember { mutableStateOf(filter) }
    val scope: CoroutineScope = rememberCoroutineScope()
    val companyList = rememberNodeList(list)
    // Reading filterState.value here recomputes the campus and advisor lists whenever the selected
    // company or campus changes. For example, picking company A with children a1 and a2 gives
    // ["a1", "a2"] for the middle column.
    val campusList = rememberNodeChildList(node = filterState.value.company, list = list)
    val advisorList = rememberNodeChildChildList(node = filterState.value.campus, list = list)

    //监听
    LaunchedEffect(filterState.value) {
        // This runs again for each new filter value. The JSON is built only when error logging is
        // enabled, and an encoding failure is logged on its own and shown as an empty string.
        logError {
            val json = try {
                preduJson.encodeToString(DynamicsReq.serializer(), filterState.value)
            } catch (e: Exception) {
                logError(e) { "对象转Json失败" }
                ""
            }
            "当前数据为：$json"
        }
    }


    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
    ) {
        // Remembered so the lambda stays the same object across recompositions unless the scope,
        // sheet state or callback change.
        val onDismiss: () -> Unit = remember(scope, sheetState, onDismissRequest) {
            { dismiss(scope, sheetState, onDismissRequest) }
        }
        // It is not keyed on filterState, but it reads filterState.value when it runs, so it
        // passes the latest selection. result is called before the sheet starts hiding.
        val onConfirm: () -> Unit = remember(result, scope, sheetState, onDismissRequest) {
            {
                result(filterState.value)
                dismiss(scope, sheetState, onDismissRequest)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            //标题
            BottomSheetTitle(title = "请选择", onClickClose = onDismiss)

            // The Box stacks the divider grid under the pickers, so the lines frame the three
            // visible rows.
            Box(contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier.size(bottomSheetSize),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Four lines spaced a third of the sheet height apart make three bands,
                    // matching rowCount = 3 in each picker. With a 150dp height, the lines start
                    // at about 0, 50, 100 and 150dp.
                    repeat(4) {
                        HorizontalLine()
                        Spacer(Modifier.height(bottomSheetSize.height / 3))
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // In the company column, the index is checked against list, the raw Node list
                    // that companyList was mapped from. The chosen Node itself is passed to
                    // updateCompany.
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        onChange = remember(list) {
                            { index ->
                                if (list.size > index) {
                                    filterState.value = filterState.value.updateCompany(list[index])
                                }
                                index
                            }
                        },
                        list = companyList,
                        rowCount = 3,
                        size = DpSize(bottomSheetSize.width / 3, bottomSheetSize.height),
                        textColor = appTheme.textColor.gray33GrayAA,
                        selectTextColor = PreduColor.green2B
                    )

                    // This is keyed on campusList, so after a company change the callback is
                    // rebuilt and the bounds check uses the new campus list. Only the index is
                    // passed to updateCampus.
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        onChange = remember(campusList) {
                            { index ->
                                if (campusList.size > index) {
                                    filterState.value = filterState.value.updateCampus(index)
                                }
                                index
                            }
                        },
                        list = campusList,
                        rowCount = 3,
                        size = DpSize(bottomSheetSize.width / 3, bottomSheetSize.height),
                        textColor = appTheme.textColor.gray33GrayAA,
                        selectTextColor = PreduColor.green2B
                    )

                    // The advisor column follows the same pattern. An index out of range leaves
                    // the filter unchanged but is still returned from the callback.
                    PreduDefaultItemPicker(
                        startIndex = 0,
                        onChange = remember(advisorList) {
                            { index ->
                                if (advisorList.size > index) {
                                    filterState.value = filterState.value.updateAdvisor(index)
                                }
                                index
                            }
                        },
                        list = advisorList,
                        rowCount = 3,
                        size = DpSize(bottomSheetSize.width / 3, bottomSheetSize.height),
                        textColor = appTheme.textColor.gray33GrayAA,
                        selectTextColor = PreduColor.green2B
                    )
                }
            }

            // Both buttons hide the sheet, but only confirm reports the selection.
            BtnLayout(onCancelClick = onDismiss, onConfirmClick = onConfirm)
        }
    }
}


/**
 * Hides the sheet in the given scope and calls onDismiss only after the hide job completes, so the
 * caller removes the sheet after its animation. invokeOnCompletion also fires when the job is
 * cancelled, so onDismiss still runs in that case.
 */
private fun dismiss(
    scope: CoroutineScope,
    state: SheetState,
    onDismiss: () -> Unit
) {
    scope.launch {
        state.hide()
    }.invokeOnCompletion { onDismiss() }
}

/**
 * 开启日志且级别允许时输出错误日志
 */
private inline fun logError(throwable: Throwable? = null, message: () -> String) {
    // Both checks run before message() is called, so the message lambda and any work inside it are
    // skipped when logging is off or the minimum severity is above Error. Severity values compare
    // by enum order.
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, "MyTag", throwable, message())
        }
    }
}

/**
 * Maps the top-level nodes to their display values and recomputes only when the list instance
 * changes. The log lambda repeats the mapping only when logging is enabled.
 */
@Composable
private fun rememberNodeList(list: List<Node>) = remember(list) {
    logError { "当前分公司数据为：${list.map { it.value }}" }
    list.map { it.value }
}

/**
 * Finds the first top-level node whose value equals the selected company's value and returns its
 * children's values. If nothing matches, it returns an empty list and the middle picker shows no
 * items.
 */
@Composable
private fun rememberNodeChildList(node: Node, list: List<Node>) = remember(node, list) {
    logError {
        "当前校区数据为：${list.find { it.value == node.value }?.children?.map { it.value }}"
    }
    list.find { it.value == node.value }?.children?.map { it.value } ?: emptyList()
}

/**
 * Searches the children of every top-level node, not just the selected company, and uses the first
 * one whose value matches the selected campus. Its children's values form the advisor column, or
 * an empty list if nothing matches.
 */
@Composable
private fun rememberNodeChildChildList(node: Node, list: List<Node>) = remember(node, list) {
    logError {
        "当前学习顾问数据为：${list.flatMap { it.children }.find { it.value == node.value }?.children?.map { it.value }}"
    }
    list.flatMap { it.children }.find { it.value == node.value }?.children?.map { it.value }
        ?: emptyList()
}
