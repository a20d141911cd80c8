/*
 * Shows a pull-to-refresh list of reward point records from the state of a RewardGetViewModel.
 * RewardGetView collects the view model's state, hands the loading flag and page bean to
 * PullToRefresh, and passes refresh requests on to refreshList. Each entry of the page bean's list
 * becomes one RewardGetItemView below a sticky RewardPointsTitle header. rewardItemTitleStyle
 * styles both the rule name and the count text of every row.
 */
package com.evleto.cs.shared_teacher.ui.reward.get

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_teacher.ui.reward.RewardItem

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.reward_mark

@Composable
fun RewardGetView(
    viewModel: RewardGetViewModel
) {
    // Collection pauses while the lifecycle is below started, and each new state value recomposes
    // the list.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PullToRefresh(
            loading = state.loading,
            onLoad = {
                viewModel.refreshList(it)
            },
            pageBean = state.pageBean
        ) {
            LazyColumn {
                // The header stays pinned at the top while records scroll beneath it.
                stickyHeader {
                    RewardPointsTitle("学生积分记录")
                }
                // No key is given, so rows are matched by position. An empty list leaves only the
                // header.
                items(state.pageBean.list) {
                    RewardGetItemView(it)
                }
            }
        }
    }
}


@Composable
private fun RewardGetItemView(item: RewardItem) {
    Column(
        modifier = Modifier.padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.reward_mark),
                modifier = Modifier
                    .size(20.dp)
                    .background(PreduColor.green2B, CircleShape)
                    .padding(6.dp),
                tint = PreduColor.white
            )
            Text(
                text = item.ruleName,
                modifier = Modifier.weight(1f),
                style = rewardItemTitleStyle
            )

            Text(
                text = buildAnnotatedString {
                    // Each part falls back when its first choice is null. For example, with
                    // itemName null, offType "A", itemValue null and scoreOff "3", the text reads
                    // "A3次" and only "3" is green.
                    append(item.itemName ?: item.offType)
                    withStyle(
                        style = SpanStyle(
                            color = PreduColor.green2B
                        )
                    ) {
                        // A non-null itemValue is shown with toString. Otherwise scoreOff is
                        // shown.
                        append(item.itemValue?.toString() ?: item.scoreOff)
                    }
                    append("次")
                },
                style = rewardItemTitleStyle
            )
        }
        // The class and campus row appears only when className is not empty, so a campusName on
        // its own is never shown.
        if (item.className.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.className,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 30.dp),
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp,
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

        Text(
            text = item.updateTime,
            modifier = Modifier.padding(start = 50.dp),
            color = appTheme.textColor.gray99Gray66,
            fontSize = 13.sp,
        )
        // Every record ends with its own divider.
        HorizontalLine()
    }
}


@Composable
fun RewardPointsTitle(value: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Row has no fillMaxWidth. The weighted Spacer below takes the leftover width, so the
        // row and its card background stretch across the available width.
        Row(
            modifier = Modifier
                .height(45.dp)
                .background(appTheme.bgColor.bgCard)
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(Res.drawable.reward_mark),
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = value,
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(Modifier.weight(1f))
        }
        HorizontalLine()
    }
}


val rewardItemTitleStyle: TextStyle
    /**
     * A composable getter builds a fresh TextStyle on each read, so it picks up the current
     * appTheme colors. It can only be read inside composition.
     */
    @Composable get() = TextStyle(
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp,
        fontWeight = FontWeight.W600
    )
