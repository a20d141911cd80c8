/*
 * Renders a customer's follow-up log screen in Compose: a date-sort toggle, a pull-to-refresh list
 * of log entries, an optional button for adding a follow-up, and a bottom sheet for writing a
 * log's content. CustomerFollowLogView reads everything it shows from CustomerFollowLogViewModel's
 * state flow and sends every user action back through view-model calls, so the only local state is
 * the sheet's draft text. The sheet opens when addLogPopInfo in the view model is set, either from
 * an entry's edit button or blank from the gradient button, and closes when it is set back to
 * null. AddLogPop hands an edited copy of its info to createOrUpdateLog and then hides itself,
 * while LogItemView draws each entry and uses LogText to colour customer status words inside the
 * entry's content.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.VerticalDashedLine
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.input.MultiLineInput
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_employee.ui.customer.details.info.LogItem

import kotlinx.coroutines.launch

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_down
import qualenix.shared_employee.generated.resources.customer_log_time
import qualenix.shared_employee.generated.resources.customer_sort
import qualenix.shared_employee.generated.resources.customer_up

@Composable
fun CustomerFollowLogView(
    id: String,
    name: String,
    viewModel: CustomerFollowLogViewModel
) {
    // Collecting with the lifecycle stops the flow while the screen is below the started state, so
    // updates arriving in the background are not drawn until it returns.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on name, this effect runs on first composition and again only when name changes, not
    // on every recomposition.
    LaunchedEffect(name) {
        viewModel.updateCustomerName(name)
    }
    // Keyed on id in the same way, so initId runs once per distinct id while this view stays
    // composed.
    LaunchedEffect(id) {
        viewModel.initId(id)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The raw asc string only chooses the icon; the tap calls updateLogSort with no argument,
        // so the view model decides which order comes next.
        SortLayout(state.value.asc, viewModel::updateLogSort)
        // weight(1f) gives the list all height left over after the sort row and the optional
        // button; pulling calls loadLogList and loading drives the indicator.
        PullToRefresh(
            modifier = Modifier.weight(1f),
            content = {
                LazyColumn(
                    contentPadding = PaddingValues(
                        horizontal = 0.dp,
                        vertical = 12.dp
                    ),
                ) {
                    // Keying items by logCode keeps each row's identity across re-sorts and
                    // reloads; LazyColumn requires these keys to be unique, so two entries sharing
                    // a logCode would fail.
                    items(state.value.logList, key = { it.logCode }) {
                        // Editing builds an AddLogPopInfo from the tapped entry and stores it,
                        // which makes the sheet below appear on the next recomposition.
                        LogItemView(
                            logItem = it,
                            onClickEdit = { item ->
                                viewModel.updateAddLogInfo(viewModel.createAddLogInfo(item))
                            }
                        )
                    }
                }
            },
            loading = state.value.loading,
            onLoad = { viewModel.loadLogList() },
        )
        // 非电话跟踪
        if (state.value.showNoCallBtn) {
            // createAddLogInfo with no argument builds info for a new entry rather than one tied
            // to an existing item.
            PreduGradientBtn(
                text = "非电话跟踪",
                onClick = {
                    viewModel.updateAddLogInfo(viewModel.createAddLogInfo())
                },
                modifier = Modifier.fillMaxWidth().height(btnHeight),
            )
        }
    }
    // The sheet exists only while addLogPopInfo is non-null, and the forced unwrap below reads the
    // same state value within this composition.
    if (state.value.addLogPopInfo != null) {
        AddLogPop(
            info = state.value.addLogPopInfo!!,
            onDismissRequest = { viewModel.updateAddLogInfo(null) },
            callBack = viewModel::createOrUpdateLog
        )
    }
}

@Composable
fun AddLogPop(
    info: AddLogPopInfo,
    onDismissRequest: () -> Unit = {},
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    callBack: (AddLogPopInfo) -> Unit
) {
    // Scope for the hide animation; it is tied to this composable, so leaving composition cancels
    // a running hide.
    val coroutineScope = rememberCoroutineScope()
    // Animates the sheet closed and only then reports dismissal; invokeOnCompletion also fires if
    // the animation is cancelled, so addLogPopInfo is cleared either way.
    fun hide() {
        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
            onDismissRequest()
        }
    }

    // The draft starts from info.content and, having no key, is not reset by a new info while the
    // sheet stays composed; since the sheet leaves composition when its info is nulled, each
    // opening starts from the current content.
    val value = remember { mutableStateOf(info.content) }
    // A swipe or outside tap calls onDismissRequest directly, since the sheet is already closing
    // and needs no hide animation.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite,
        dragHandle = null
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "添加跟踪记录",
                color = appTheme.textColor.blackWhite,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(17.dp))
            // trackType "1" shows the customer name and track date; every other value shows the
            // call time and call duration instead.
            if (info.trackType == "1") {
                CustomerInfoText("客户信息", info.customerName)
                CustomerInfoText("跟踪日期", info.trackTime)
            } else {
                CustomerInfoText("通话时间", info.trackTime)
                CustomerInfoText("通话时长", info.visitDuration)
            }
            // Each edit, capped at 50 characters by the input, replaces the draft that the confirm
            // button will send.
            MultiLineInput(
                value = value.value,
                maxLength = 50
            ) {
                value.value = it
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Cancel only hides, so the draft is dropped and the view model gets no callback.
            BtnLayout(
                onCancelClick = {
                    hide()
                }
            ) {
                // The callback runs before hide, so the view model receives the draft before
                // onDismissRequest sets the info to null.
                callBack(
                    info.copy(
                        content = value.value
                    )
                )
                hide()
            }
        }

    }
}


@Composable
fun LogItemView(
    logItem: LogItem,
    onClickEdit: (LogItem) -> Unit
) {
    // IntrinsicSize.Min sizes this box to its content's height, which gives the dashed line's
    // fillMaxHeight a bounded height inside the lazy list.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    ) {
        // The line is drawn first and the column after it, so the entry's content is stacked on
        // top of the line in the same box.
        Box(modifier = Modifier.fillMaxHeight().padding(horizontal = 9.dp)) {
            VerticalDashedLine()
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                com.evleto.cs.shared_commons.weight.Image(
                    painter = painterResource(Res.drawable.customer_log_time),
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = logItem.trackTime,
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 15.sp
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = logItem.positionName,
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 15.sp
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = logItem.trackName,
                        color = appTheme.textColor.gray33GrayAA,
                        fontSize = 16.sp
                    )
                    Text(
                        text = logItem.getCampusPersonnel(),
                        color = appTheme.textColor.gray66GrayAA,
                        fontSize = 13.sp
                    )
                }
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The duration row appears only when showVisitDuration() is true, and within
                    // it the edit button appears only when showBtn() is also true, labelled by
                    // getBtnStr().
                    if (logItem.showVisitDuration()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "跟踪时长：${logItem.visitDuration}",
                                color = appTheme.textColor.gray33GrayAA,
                                fontSize = 13.sp
                            )
                            if (logItem.showBtn()) {
                                GreenBtn(
                                    text = logItem.getBtnStr(),
                                    fontSize = 12.sp,
                                    padding = PaddingValues(horizontal = 10.dp),
                                    onClick = {
                                        onClickEdit(logItem)
                                    }
                                )
                            }
                        }
                    }
                    // Blank content skips the highlighted text entirely, so no empty line is
                    // drawn.
                    if (logItem.content.isNotBlank()) {
                        LogText(
                            text =  logItem.content,
                            subList =  logItem.customerStatus
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun LogText(text: String, subList: List<String>) {
    // Dropping blank entries keeps empty or whitespace-only strings from acting as split
    // delimiters, which an empty string would match at every position.
    val list = subList.filterNot { it.isNullOrBlank() }
    // Splits the text at every highlight word and rebuilds it, putting the word that ended each
    // segment back after it in green. The last segment gets nothing after it. For example, "call B
    // then A" with list ["A", "B"] splits into ["call ", " then ", ""] and renders "call " + B +
    // " then " + A. With an empty list the text stays whole and unstyled.
    val result: List<String> = text.split(*list.toTypedArray())
    Text(
        text = buildAnnotatedString {
            // Where the next segment's delimiter starts in text.
            var offset = 0
            result.forEachIndexed { index, s ->
                append(s)
                offset += s.length
                if (index < result.lastIndex) {
                    // split takes, at each place, the first word of the list that starts there.
                    val word = list.first { text.startsWith(it, offset) }
                    // Moving past the delimiter leaves offset at the start of the next segment, so
                    // the next startsWith check lines up with where split cut the text.
                    offset += word.length
                    withStyle(
                        SpanStyle(
                            color = PreduColor.green2B,
                        )
                    ) {
                        append(word)
                    }
                }
            }
        },
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 13.sp
    )
}

@Composable
private fun SortLayout(
    status: String,
    onUpdateSort: () -> Unit
) {
    // onClick is applied before padding, so the whole rounded row, including its vertical padding,
    // responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round20Dp)
            .onClick(onClick = onUpdateSort)
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "日期排序",
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Image(
            painter = painterResource(
                resource = getSortIcon(status)
            ),
            contentDescription = null,
        )
    }
}

/**
 * "0" maps to the down icon and "1" to the up icon; any other status, including an empty one,
 * shows the neutral sort icon.
 */
private fun getSortIcon(status: String): DrawableResource = when(status) {
    "0" -> Res.drawable.customer_down
    "1" -> Res.drawable.customer_up
    else -> Res.drawable.customer_sort
}

@Composable
private fun CustomerInfoText(title: String, value: String) {
    // Title and value are joined with four spaces into a single text, and the 35sp line height
    // spaces the info rows apart in the sheet.
    InfoText(
        text = "$title    $value",
        fontSize = 14.sp,
        lineHeight = 35.sp,
        fontWeight = FontWeight.W500,
        fontColor = appTheme.textColor.gray33GrayAA
    )
}
