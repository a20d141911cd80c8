/*
 * Shows a pull-to-refresh list of self-audit records drawn from a view model's state, with each
 * record drawn as a tappable card. The screen collects the view model's state flow, calls initType
 * for the given type, and wraps a LazyColumn of the current page's list in PullToRefresh, which
 * gets the loading flag, the view model's refresh method and the page bean. Each card reports its
 * task id upward, and the list turns that into a call to the navigation callback.
 */
package com.evleto.cs.shared_commons.ui.audit.item.self

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import org.jetbrains.compose.resources.painterResource
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_more_white

/**
 * Draws the list for one type and forwards card taps to naviToAuditDetails.
 */
@Composable
fun AuditSelfListView(
    type: Int,
    viewModel: AuditSelfListViewModel,
    naviToAuditDetails: (type: Int, taskId: String) -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates stop while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on type, this runs on first composition and again each time type changes, cancelling
    // the previous run, so initType is not repeated on every recomposition.
    LaunchedEffect(type) { viewModel.initType(type) }

    PullToRefresh(
        state.loading,
        viewModel::refreshList,
        state.pageBean,
    ) {
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each entry of the current page's list becomes one row, and rows are spaced 12dp
            // apart.
            items(state.pageBean.list) { item ->
                val naviTo = remember(naviToAuditDetails) {
                    { taskId: String ->
                        naviToAuditDetails(0, taskId)
                    }
                }
                AuditSelfItemView(item, naviTo)
            }
        }
    }
}

/**
 * Draws a single record card and calls onClick with the record's taskId when the card is tapped.
 */
@Composable
private fun AuditSelfItemView(item: AuditSelfItem, onClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .background(
                appTheme.bgColor.bgCard,
                round10Dp
            )
            .padding(14.dp)
            .onClick {
                onClick(item.taskId)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween puts the task name at the left edge and the small 7dp-high icon at the
        // right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = item.taskName,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                fontWeight = FontWeight(600)
            )
            Icon(
                painterResource(Res.drawable.record_more_white),
                modifier = Modifier.height(7.dp),
                tint = PreduColor.gray99,
            )
        }

        Text(
            text = item.finishTime,
            color = appTheme.textColor.gray99Gray66,
            fontSize = 12.sp
        )
        // The vertical padding of 10dp leaves a gap above and below the divider line.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HorizontalLine()
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each of the three labels has a weight of 1f, so each takes one third of the row.
            // With start, center and end alignment, the student, teacher and subject read as left,
            // middle and right columns.
            Text(
                "学员：${item.studentName}",
                modifier = Modifier
                    .weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )
            Text(
                "教师：${item.teacherName}",
                modifier = Modifier
                    .weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Text(
                "科目：${item.subjectName}",
                modifier = Modifier
                    .weight(1f),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
                textAlign = TextAlign.End,
            )
        }

    }
}
