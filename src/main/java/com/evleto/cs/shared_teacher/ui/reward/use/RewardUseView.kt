/*
 * Shows a pull-to-refresh list of reward usage records taken from RewardUseViewModel's state.
 * RewardUseView collects that state and gives PullToRefresh the loading flag, the page data and a
 * callback into viewModel.refreshList. It then lays out a LazyColumn: a sticky header first, then
 * one RewardUseItemView for each entry in state.pageBean.list. Each row only draws the RewardItem
 * it is given. New data arrives solely through the collected state flow.
 */
package com.evleto.cs.shared_teacher.ui.reward.use

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_teacher.ui.reward.RewardItem
import com.evleto.cs.shared_teacher.ui.reward.get.rewardItemTitleStyle

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.reward_mark

@Composable
fun RewardUseView(viewModel: RewardUseViewModel){
    // The flow is collected only while the lifecycle is at least STARTED, and each new state
    // recomposes the whole list.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        PullToRefresh(
            state.loading,
            { viewModel.refreshList(it) },
            state.pageBean,
        ) {
            LazyColumn {
                // The header stays pinned above the scrolling rows, and its scope plus the
                // lambda's `it` go straight to rewardUseStickyHeader.
                stickyHeader {
                    rewardUseStickyHeader(this, it)
                }
                // No key is given, so rows are identified by their position in the list.
                items(state.pageBean.list){
                    RewardUseItemView(it)
                }
            }
        }
    }
}

@Composable
private fun RewardUseItemView(
    item: RewardItem
){
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)
    ) {
        Row (
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ){
            // Modifier order matters here: the green circle fills the full 20dp, and the 6dp
            // padding after it leaves an 8dp area for the tinted icon.
            Icon(
                painterResource(Res.drawable.reward_mark),
                modifier = Modifier
                    .size(20.dp)
                    .background(PreduColor.green2B, CircleShape)
                    .padding(6.dp),
                tint = PreduColor.white
            )
            // Weight 1f takes all leftover width, which pushes the amount text to the right edge
            // at its natural width.
            Text(
                text = item.ruleName,
                style = rewardItemTitleStyle,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = buildAnnotatedString {
                    // Each part falls back separately, for example itemName null, offType "A",
                    // itemValue 5 gives "A" then a green "5" then "次".
                    append(item.itemName ?: item.offType)

                    withStyle(SpanStyle(color = PreduColor.green2B)) {
                        append(item.itemValue?.toString() ?: item.scoreOff)
                    }

                    append("次")
                },
                style = rewardItemTitleStyle,
            )
        }
        // Campus name appears only with a non-empty class name, even if it has text of its own.
        if (item.className.isNotEmpty()){
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A long class name is cut to one line with an ellipsis so the campus text keeps
                // its space.
                Text(
                    text = item.className,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f).padding(start = 30.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = item.campusName,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp,
                )
            }
        }
        // A 50dp inset equals the row's 20dp padding plus the 20dp icon and 10dp gap, so the time
        // lines up under the rule name.
        Text(
            text = item.opTime,
            fontSize = 13.sp,
            color = appTheme.textColor.gray99Gray66,
            modifier = Modifier.padding(start = 50.dp),
        )
        // Each record ends with a divider, including the last one.
        HorizontalLine()
    }
}
