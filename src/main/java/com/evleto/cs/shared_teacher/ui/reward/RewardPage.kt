/*
 * Shows a reward screen with a title bar and back action, two tabs kept in step with a horizontal
 * pager, a three-figure summary card and one list per tab. RewardPage collects the reward state
 * from viewModel and asks it to load data. The card reads the reward field of that state. Page 0
 * of the pager shows RewardGetView and every other page shows RewardUseView, each with its own
 * view model. InfoCard places three equal-width InfoItem columns with vertical dividers between
 * them.
 */
package com.evleto.cs.shared_teacher.ui.reward

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.TabLayoutYellow
import com.evleto.cs.shared_commons.weight.TextTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.reward.get.RewardGetView
import com.evleto.cs.shared_teacher.ui.reward.get.RewardGetViewModel
import com.evleto.cs.shared_teacher.ui.reward.use.RewardUseView
import com.evleto.cs.shared_teacher.ui.reward.use.RewardUseViewModel

import kotlinx.coroutines.launch

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.points_bg_sub

/**
 * 积分明细
 */
@Composable
fun RewardPage(
    title: String,
    viewModel: RewardViewModel,
    getViewModel: RewardGetViewModel,
    useViewModel: RewardUseViewModel,
    naviBack: () -> Unit
) {
    // The size of this list sets both the tab count and the pager's page count, so any tab added
    // here also needs a branch in the pager content.
    val list = listOf("奖励明细", "豁免明细")
    val state = viewModel.state.collectAsStateWithLifecycle()
    val pagerState = rememberPagerState(pageCount = { list.size })
    val scope = rememberCoroutineScope()
    // Keyed on title, so initData runs on first composition and again only when title changes, not
    // on every recomposition.
    LaunchedEffect(title) {
        viewModel.initData()
    }
    BaseScreen(
        bgDrawable = Res.drawable.points_bg_sub,
    ) {
        TextTitle(title, true) { naviBack() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The selected tab follows pagerState.currentPage, so swiping the pager also moves the
            // tab. scrollToPage is a suspend call, so it is launched in the remembered scope and
            // jumps without animation.
            TabLayoutYellow(list, pagerState.currentPage) {
                scope.launch {
                    pagerState.scrollToPage(it)
                }
            }
            // reward may be null before data arrives; InfoCard then shows zeros.
            InfoCard(state.value.reward)
            // beyondViewportPageCount = list.size keeps the page that is not visible composed, so
            // switching tabs does not rebuild it. The clip uses the same shape as the background,
            // so page content is cut at the rounded corners.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = appTheme.bgColor.bgCard,
                        shape = round10Dp
                    )
                    .clip(round10Dp),
                beyondViewportPageCount = list.size
            ) {
                // Index 0 shows the get view and any other index shows the use view.
                if (it == 0) {
                    RewardGetView(getViewModel)
                } else {
                    RewardUseView(useViewModel)
                }
            }
        }
    }
}

@Composable
private fun InfoCard(reward: RewardOverview?) {
    // IntrinsicSize.Min sizes the row to its tallest item, which lets the dividers' fillMaxHeight
    // span exactly that height instead of growing unbounded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(
                color = appTheme.bgColor.bgCard,
                shape = round10Dp
            )
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null reward or a null field falls back to "0"; a totalScore of 120 shows as "120".
        InfoItem(
            "累计获得",
            reward?.totalScore?.toString() ?: "0",
            Modifier.weight(1f)
        )
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(), thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        InfoItem(
            "奖励余额",
            reward?.balance?.toString() ?: "0",
            modifier = Modifier.weight(1f)
        )
        VerticalDivider(
            modifier = Modifier.fillMaxHeight(), thickness = 1.dp,
            color = appTheme.bgColor.line
        )
        InfoItem(
            "累计消耗",
            reward?.offScore?.toString() ?: "0",
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Stacks a small gray label above a large green value, centred horizontally. The caller's modifier
 * carries the weight that splits the row into equal parts.
 */
@Composable
private fun InfoItem(title: String, value: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            title,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp,
        )
        Text(
            value,
            color = PreduColor.green2B,
            fontSize = 28.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 40.sp
        )
    }
}
