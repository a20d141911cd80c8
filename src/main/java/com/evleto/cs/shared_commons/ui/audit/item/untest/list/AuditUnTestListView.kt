/*
 * Renders a pull-to-refresh list of audit items as cards and routes a tapped card to a details
 * screen. The public composable observes the view model's state, tells it the list type, and sends
 * refresh and load-more requests from PullToRefresh back to refreshList. PullToRefresh shows the
 * loading flag and the page bean from that same state. Each entry in the page bean's list is drawn
 * by the private item composable, which reports its task id when tapped.
 */
package com.evleto.cs.shared_commons.ui.audit.item.untest.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round6Dp

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_more_white

@Composable
fun AuditUnTestListView(
    type: Int,
    viewModel: AuditUnTestListViewModel,
    naviToAuditDetails: (type: Int, taskId: String) -> Unit,
) {
    // Collecting with lifecycle awareness pauses state updates while the screen is below the
    // started state, so a pending page load does not recompose a hidden list.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on type, so initType runs on first composition and again only when a different type is
    // passed in, not on every recomposition.
    LaunchedEffect(type) {
        viewModel.initType(type)
    }
    // The isRefresh flag from PullToRefresh goes straight to refreshList, so the view model
    // decides whether to reload from the start or append the next page.
    PullToRefresh(
        loading = state.loading,
        onLoad = { isRefresh ->
            viewModel.refreshList(refresh = isRefresh)
        },
        pageBean = state.pageBean,
        content = {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Rows come only from the current page bean's list; an empty list shows no cards,
                // while PullToRefresh still receives the loading flag.
                items(
                    items = state.pageBean.list
                ) {
                    // Remembered against the navigation callback so each row keeps the same lambda
                    // across recompositions; the lambda always passes 1 as the first argument
                    // along with the tapped task id.
                    val onClick = remember(naviToAuditDetails) {
                        { taskId: String -> naviToAuditDetails(1, taskId) }
                    }
                    AuditUnTestItemView(item = it, onClick = onClick)
                }
            }
        }
    )
}

/**
 * Draws one item as a card: a title row, the update time, an optional status badge, a divider, and
 * a footer with student, teacher and subject.
 */
@Composable
private fun AuditUnTestItemView(
    item: AuditUnTestItem,
    onClick: (taskId: String) -> Unit
) {

    Column(
        modifier = Modifier
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick {
                // Only the task id leaves the card; the caller adds the first navigation argument.
                onClick(item.taskId)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = item.taskName,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            // Height is fixed at 7dp while width is left to the painter's aspect ratio.
            Icon(
                painter = painterResource(Res.drawable.record_more_white),
                modifier = Modifier.height(7.dp),
                tint = PreduColor.gray99,
            )
        }

        Text(
            text = item.unTestUpdateTime,
            color = appTheme.textColor.gray99Gray66,
            fontSize = 12.sp,
        )

        // A blank or whitespace-only unTestType hides both the badge and its 4dp spacer, so the
        // update time sits directly above the divider.
        if (item.unTestType.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.unTestType,
                modifier = Modifier
                    .background(
                        color = if (item.audit == "2") {
                            // Only an audit value of exactly "2" gives a red badge; any other
                            // string, including an empty one, gives a green badge.
                            PreduColor.redFF
                        } else PreduColor.green80,
                        shape = round6Dp
                    )
                    .padding(horizontal = 10.dp, vertical = 2.dp),
                color = PreduColor.white,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            HorizontalLine()
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each of the three footer texts has weight 1f, so each takes a third of the row
            // width, with text aligned start, center and end respectively; long names wrap within
            // their third.
            Text(
                text = "学员：${item.studentName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )

            Text(
                text = "教师：${item.teacherName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = "科目：${item.subjectName}",
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.End
            )
        }
    }
}
