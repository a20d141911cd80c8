/*
 * Renders a retired employee's record history as a sortable, refreshable vertical timeline. The
 * top composable reads the view model's state and sends sort changes and refresh requests back to
 * it. It feeds the current page list into a lazy list. Each entry is drawn by RetiredLogItemView:
 * a header row with an icon, time and executor, a dashed connector, a card with visit type,
 * duration and note, and a trailing connector. SubTitle and VerticalLine keep the header text and
 * the connectors consistent.
 */
package com.evleto.cs.shared_employee.ui.retired.details.records

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.VerticalDashedLine
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_employee.ui.retired.details.RetiredDetailsViewModel
import com.evleto.cs.shared_employee.ui.retired.details.RetiredLogItem
import com.evleto.cs.shared_employee.ui.retired.details.SortRow

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.log_item

/**
 * Every field is read through state.value inside the composition, so any emitted state change
 * recomposes the sort row, refresh indicator and list together.
 */
@Composable
fun RetiredDetailsRecordsView(viewModel: RetiredDetailsViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so updates made in the background
    // appear when the screen is shown again.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Remembered here so the scroll position survives recompositions caused by refresh or sort
    // updates.
    val listState = rememberLazyListState()
    // 列表
    Column(
        Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgGrayF3)
            .padding(14.dp)
    ) {
        // 排序描述
        SortRow("日期排序", state.value.sortDown) { viewModel.updateSort(it) }
        // Refresh requests go straight to viewModel.refresh. The refreshing flag and the emptiness
        // of pageBean come from the same state snapshot, so the indicator and the empty check stay
        // consistent.
        PullToRefresh(
            state.value.refreshing,
            { viewModel.refresh(it) },
            isEmpty = state.value.pageBean.isEmpty()
        ) {
            LazyColumn(
                modifier = Modifier,
                state = listState,
                contentPadding = PaddingValues(vertical = 14.dp, horizontal = 0.dp)
            ) {
                // Items are keyed by taskId, so item state follows the record when re-sorting
                // reorders the list. Two records with the same taskId would make LazyColumn throw.
                items(
                    state.value.pageBean.list,
                    key = { it.taskId }
                ) {
                    RetiredLogItemView(it)
                }
            }
        }
    }
}

/**
 * Each item is a complete timeline segment: its top and bottom dashed lines meet the neighbouring
 * items, so no extra spacing is added between items.
 */
@Composable
internal fun RetiredLogItemView(
    item: RetiredLogItem
) {
    Column(
        Modifier
            .fillMaxWidth()
    ) {
        // 头部
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painterResource(Res.drawable.log_item),
                modifier = Modifier.size(18.dp)
            )
            SubTitle(item.updateTime)
            // The weighted spacer takes the remaining width, pushing the executor name to the
            // right edge while the time stays next to the icon.
            Spacer(Modifier.weight(1f))
            SubTitle(item.executorNameStr)
        }

        // 虚线
        VerticalLine(8.dp)

        // 内容
        Column(
            Modifier
                .background(appTheme.bgColor.bgCard, round10Dp)
                .padding(14.dp)
        ) {
            // SpaceBetween puts the visit type at the left and the duration at the right. If both
            // are long they share the row and wrap, and stay top-aligned.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    item.visitTypeName,
                    color = appTheme.textColor.blackWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
                Text(
                    item.duration, color = appTheme.textColor.gray66GrayAA,
                    fontSize = 13.sp,
                )
            }
            // Merging with LocalTextStyle keeps the theme's defaults while adding a 20sp
            // first-line indent. The explicit color and fontSize still override the merged style.
            Text(
                item.visitNote, color = appTheme.textColor.gray33GrayAA,
                fontSize = 13.sp,
                style = LocalTextStyle.current.merge(
                    ParagraphStyle(
                        textIndent = TextIndent(
                            firstLine = 20.sp,
                        ),
                    )
                )
            )
        }

        // The longer trailing line fills the gap to the next item's header.
        VerticalLine(22.dp)

    }
}

/**
 * Line height equals font size, so the header text takes no extra vertical space beside the 18dp
 * icon.
 */
@Composable
private fun SubTitle(value: String) {
    Text(
        value,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 15.sp,
        lineHeight = 15.sp
    )
}

/**
 * The width is fixed at 20dp for every height, so the connector segments from all items line up in
 * one column.
 */
@Composable
private fun VerticalLine(height: Dp) {
    VerticalDashedLine(Modifier.height(height).width(20.dp))
}
