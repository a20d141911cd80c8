/*
 * Renders the detail screen for one return-visit record: a titled, pull-to-refresh list of its
 * visit logs, a call-log reader pinned at the bottom, and a bottom sheet for editing a log's text.
 * VisitNormalDetailPage reads everything from the view model's state flow and hands user actions
 * back to the view model: loadData on refresh, addLog when a call log is read, updateLog when the
 * sheet is confirmed, and dismissLogPop when it closes. The sheet is shown only while the state
 * says so. AddLogPopDismiss hides the sheet first and only then reports the dismissal, so the
 * close animation plays before the state clears the flag.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.InfoText as CommonInfoText
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.call.CallLogFilter
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import com.evleto.cs.shared_commons.weight.call.ReadCallLogView
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun VisitNormalDetailPage(
    resItem: VisitNormalResItem,
    viewModel: VisitNormalDetailViewModel,
    naviBack: (String?) -> Unit,
) {
    // The state is collected with lifecycle awareness, so updates are not collected while the
    // screen is below its active lifecycle state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on resItem, so initResItem runs on first composition and again only when a different
    // item is passed in.
    LaunchedEffect(key1 = resItem, block = { viewModel.initResItem(resItem) })

    // Back presses report the current callBackId to the caller instead of simply popping, matching
    // the title bar's back action.
    BackHandler(enabled = true, onBack = { naviBack(state.value.callBackId) })

    BaseScreen(
        floatingActionButtonPosition = FabPosition.Center,
        floatingActionButton = {
            state.value.resItem?.let {
                // The call-log reader appears only when the item's call field equals 1. Any other
                // value, or a null item, leaves the floating slot empty.
                if (it.call == 1) {
                    BottomBtn(it) { id, vt, log ->
                        state.value.resItem?.let { item ->
                            if (item.record == 1) {
                                // A read call log is forwarded only when record equals 1. A
                                // missing offset is sent as 0.
                                viewModel.addLog(id, vt, item.offset ?: 0, log)
                            }
                        }
                    }
                }
            }
        }
    ) {
        // With a null name the title becomes only the suffix, with a leading space.
        CommonTitle(
            title = (state.value.resItem?.name?.let { "$it 的回访" } ?: " 的回访")
        ) {
            naviBack(state.value.callBackId)
        }

        WatermarkView(viewModel.warReportStr) {
            PullToRefresh(loading = state.value.refreshing,
                onLoad = { viewModel.loadData(it) },
                modifier = Modifier
                    .background(appTheme.bgColor.bgGrayF3),
                isEmpty = state.value.pageBean.isEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 6.dp),
                    state = rememberLazyListState(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    val list = state.value.pageBean.list

                    // rowId serves as the lazy list key, so it must be unique within the list.
                    // Repeated keys make the lazy list fail.
                    items(list.size, key = { index -> list[index].rowId }) {

                        // Builds an item content function from the whole list and the view model,
                        // then invokes it with this item scope and the index.
                        VisitNormalLogItemContent(list, viewModel)(this, it)

                    }
                }

            }
        }

        // Both the flag and a non-null log item are required. The non-null assertion below depends
        // on this check.
        if (state.value.showLogPop && state.value.visitNormalLogItem != null) {
            AddLogPop(
                item = state.value.visitNormalLogItem!!,
                onDismissRequest = { viewModel.dismissLogPop() },
                callBack = { id: String, log: String ->
                    viewModel.updateLog(id, log)
                }
            )
        }

    }
}

@Composable
private fun BottomBtn(item: VisitNormalResItem?, function: (String, Int, CallLogItem) -> Unit) {
    item?.let {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The filter is recreated on each composition from the item. Its phoneVt is what gets
            // passed up with each read log.
            val filter: CallLogFilter = it.createCallLogFilter()
            // The wrapper is rebuilt whenever function, item or filter differs from the previous
            // composition. It binds the studentId and phoneVt into the three-argument callback.
            val callback = remember(function, it, filter) {
                { log: CallLogItem ->
                    function(it.studentId, filter.phoneVt, log)
                }
            }
            ReadCallLogView(filter, callback, `ComposableSingletons$VisitNormalDetailPageKt`.`lambda$99786542`)
        }
    }
}

/**
 * 回访记录 item
 */
@Composable
internal fun VisitCallLog(item: VisitNormalLogItem, onClick: (VisitNormalLogItem) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, shape = round10Dp)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonInfoText("回访日期：${item.visitTime}")

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    CommonInfoText("通话时长：${item.visitDuration}")
                }

                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    CommonInfoText("回访人：${item.getVisitNameInfo()}")
                }
            }
            if (item.visitContent.isNotBlank()) {
                CommonInfoText(
                    "回访记录：${item.visitContent}",
                    maxLines = Int.MAX_VALUE
                )
            }
        }
        // A buttonType of 0 hides the button. A value of 1 shows the add label, and any other
        // value shows the modify label.
        if (item.buttonType != 0) {
            val type = if (item.buttonType == 1) {
                "添加"
            } else {
                "修改"
            }
            PreduGradientBtn(
                text = type,
                modifier = Modifier.width(40.dp),
                fontSize = 14.sp
            ) {
                // The whole log item is passed back, so the caller can open the edit sheet for
                // exactly this row.
                onClick(item)
            }
        }
    }
}


/**
 * 添加跟踪记录弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddLogPop(
    item: VisitNormalLogItem,
    onDismissRequest: () -> Unit = {},
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    callBack: (id: String, log: String) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Seeded once from visitContent when the sheet first enters composition. It is not keyed on
    // item, so edits survive recomposition.
    val txt: MutableState<String> = remember {
        mutableStateOf(item.visitContent)
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
        ) {

            BottomSheetTitle("添加跟踪记录") {
                AddLogPopDismiss(scope, sheetState, onDismissRequest)
            }

            Spacer(modifier = Modifier.height(17.dp))

            InfoText(
                title = "通话日期",
                value = item.visitTime
            )
            InfoText(
                title = "通话时长",
                value = item.visitDuration
            )

            // Used as a heading over the input, with an empty value.
            InfoText(
                title = "回访记录",
                value = ""
            )

            // Input is capped at 50 characters. Every change is written straight into txt, which
            // the confirm action reads.
            MultiInput(
                value = txt.value,
                maxLength = 50,
                onValueChange = {
                    txt.value = it
                }
            )

            Spacer(modifier = Modifier.height(20.dp))

            BtnLayout(onCancelClick = { AddLogPopDismiss(scope, sheetState, onDismissRequest) }) {
                // The log is sent with the row's id before the sheet starts hiding, so the text is
                // submitted even though the dismissal finishes asynchronously.
                callBack(item.rowId, txt.value)
                AddLogPopDismiss(scope, sheetState, onDismissRequest)
            }
        }
    }
}

/**
 * Shared by the title close button, cancel and confirm actions. The completion handler fires
 * whether the hide animation finishes or its coroutine is cancelled, so onDismissRequest is still
 * reached if the scope leaves composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun AddLogPopDismiss(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismissRequest: () -> Unit
) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        onDismissRequest()
    }
}

@Composable
private fun InfoText(title: String, value: String?) {
    // The title and value are joined by four spaces into a single line. The fixed 35sp line height
    // gives each row its vertical spacing.
    Text(
        text = "$title    $value",
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 35.sp
    )
}
