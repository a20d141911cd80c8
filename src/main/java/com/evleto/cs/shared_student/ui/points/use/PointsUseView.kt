/*
 * Renders a refreshable list of point records. PointsUseView collects the view model's state and
 * hands its loading flag and page bean to PullToRefresh, whose load callback calls refreshList.
 * Each entry of pageBean.list is laid out as a PointsUseItemView below a pinned caption. Each item
 * has three rows: a marked title with its appeal status, the student and campus names, and the
 * update time, followed by a divider.
 */
package com.evleto.cs.shared_student.ui.points.use

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_student.ui.points.PointsItem
import com.evleto.cs.shared_student.ui.points.rewardItemTitleStyle
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.pointsListBelowIsTheProof
import qualenix.shared_student.generated.resources.reward_mark

@Composable
fun PointsUseView(viewModel: PointsUseViewModel) {
    // Because the value is delegated with by, each new state emission recomposes this function,
    // and collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The release argument from PullToRefresh goes to refreshList unchanged, so what it means
        // is decided by the view model.
        PullToRefresh(loading = state.loading, onLoad = { release -> viewModel.refreshList(release) }, pageBean = state.pageBean) {
            LazyColumn {
                // The caption is emitted before the items, so it stays first and pinned while
                // scrolling, and it still shows when the list is empty.
                stickyHeader {
                    Row(modifier = Modifier.fillMaxWidth().height(30.dp).background(PreduColor.F5), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                        Text(
                            text = stringResource(Res.string.pointsListBelowIsTheProof),
                            color = appTheme.textColor.gray99Gray66,
                            fontSize = 13.sp,
                        )
                    }
                }
                // The list is read inside the LazyColumn builder, so a new pageBean in state
                // rebuilds the rows.
                val list = state.pageBean.list
                // No key is given, so rows are identified by their position in the list.
                items(list) {
                    PointsUseItemView(it)
                }
            }
        }
    }
}

@Composable
internal fun PointsUseItemView(item: PointsItem) {
    Column(modifier = Modifier.padding(vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 20dp circle with 6dp padding on each side leaves 8dp for the glyph. The 30dp start
            // padding used in the rows below equals this 20dp icon plus the 10dp row spacing,
            // which lines their text up under the title.
            Icon(
                painter = painterResource(Res.drawable.reward_mark),
                modifier = Modifier
                    .size(20.dp)
                    .background(PreduColor.green2B, CircleShape)
                    .padding(6.dp),
                tint = PreduColor.white
            )
            // The title falls back to itemValue when ruleName is null. weight(1f) takes the
            // remaining width, which keeps appealStatus pinned to the right edge.
            Text(
                text = item.ruleName ?: item.itemValue, modifier = Modifier.weight(1f),
                style = rewardItemTitleStyle
            )
            Text(
                text = item.appealStatus,
                style = rewardItemTitleStyle
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight and single-line ellipsis let a long student name shrink while campusName
            // keeps its full width.
            Text(
                text = item.studentName, modifier = Modifier.weight(1f).padding(start = 30.dp),
                color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Text(
                text = item.campusName,
                color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp,
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(
                text = item.updateTime,
                modifier = Modifier.padding(start = 30.dp),
                color = appTheme.textColor.gray99Gray66,
                fontSize = 13.sp,
            )
        }
        // A divider is drawn under every item, including the last one.
        HorizontalLine()
    }
}
