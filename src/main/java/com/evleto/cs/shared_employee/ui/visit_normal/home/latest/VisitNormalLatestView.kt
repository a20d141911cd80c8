/*
 * Shows the latest visit-record list: it collects the view model's state with lifecycle awareness,
 * passes the incoming filter to the view model, and nests a filter bar, a pull-to-refresh wrapper
 * and a lazy list. State flows down to drive the filter bar, the refresh, empty and loaded-all
 * flags, the total and the cards. User actions flow back up through applyFollowFilter and
 * loadData. A private composable draws each record as a card.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.latest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_employee.ui.visit_normal.home.ListTotalItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitNormalFilter

@Composable
fun VisitNormalLatestView(
    filter: VisitFilter,
    viewModel: VisitNormalLatestViewModel
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on filter, this effect calls initFilter on first composition and again only when a
    // non-equal filter arrives, not on every recomposition.
    LaunchedEffect(filter) { viewModel.initFilter(filter) }
    // Remembered outside the list so the scroll position survives recompositions caused by state
    // updates.
    val listState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        VisitNormalFilter(
            state = state,
            onFilterChanged = viewModel::applyFollowFilter
        ) {
            PullToRefresh(
                loading = state.refreshing,
                onLoad = { viewModel.loadData(it) },
                modifier = Modifier
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(horizontal = 14.dp),
                isEmpty = state.pageBean.isEmpty(),
                loadAll = state.pageBean.loadAll(),
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 6.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The total stays pinned at the top while scrolling; as the first list entry
                    // it also gets the 12dp spacing before the first card.
                    stickyHeader {
                        ListTotalItem(state.pageBean.total)
                    }
                    // rowId keys keep item identity stable across reloads, and Compose requires
                    // them to be unique, so a duplicate rowId in the page list would throw.
                    items(state.pageBean.list, key = { it.rowId }) {
                        VisitListItem(it)
                    }
                }
            }
        }
    }
}

@Composable
private fun VisitListItem(
    item: VisitRecordItem,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Joins the name and grade with a hyphen, so name X and grade Y show as "X-Y".
                Text(
                    text = item.studentName + "-" + item.gradeName,
                    color = appTheme.textColor.gray33White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600
                )

                // With SpaceBetween, the visit type sits at the right edge opposite the title.
                Text(
                    text = item.visitTypeName,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp
                )
            }
            HorizontalLine()
            Row {
                // Equal weights on both texts split the row into two equal-width columns.
                InfoText(
                    "通话时长：${item.visitDuration}",
                    modifier = Modifier.weight(1f)
                )
                InfoText(
                    "回访人：${item.visitNameInfo}",
                    modifier = Modifier.weight(1f)
                )
            }
            Row {
                // A single weighted item takes the full row width.
                InfoText(
                    "回访时间：${item.visitTime}",
                    modifier = Modifier.weight(1f)
                )
            }
            // Empty or whitespace-only content hides the whole record row rather than showing a
            // bare label.
            if (item.visitContent.isNotBlank()) {
                Row {
                    // Int.MAX_VALUE lifts any line cap so the full record text wraps.
                    InfoText(
                        "回访记录：${item.visitContent}",
                        modifier = Modifier.weight(1f),
                        maxLines = Int.MAX_VALUE
                    )
                }
            }
        }
    }
}
