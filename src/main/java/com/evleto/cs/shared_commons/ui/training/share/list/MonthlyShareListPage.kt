/*
 * Shows a pull-to-refresh, paged list of monthly share cards and routes taps to search or detail
 * navigation. MonthlyShareListPage collects the view model's state and asks it to refresh whenever
 * the title changes. It passes the loading flag, the page data and the view model's refresh
 * function to ShareListView. ShareListView wraps a LazyColumn in PullToRefresh and draws one
 * MonthlyShareItemView per item. Each card keeps its own per-second countdown, and taps on a card
 * bubble up to naviToTrainDetails.
 */
package com.evleto.cs.shared_commons.ui.training.share.list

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.toTrainingStr
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.students_filter

@Composable
fun MonthlyShareListPage(
    title: String,
    viewModel: MonthlyShareListViewModel,
    naviBack: () -> Unit,
    naviToTrainSearch: (title: String, typeid: String) -> Unit,
    naviToTrainDetails: (typeId: String, name: String, mpId: String) -> Unit,
) {

    // Lifecycle-aware collection means the screen recomposes with each new state value only while
    // the lifecycle is active.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on title, so refresh(true) runs on first composition and again only when title
    // changes, not on every recomposition.
    LaunchedEffect(title) {
        viewModel.refresh(true)
    }

    BaseScreen {

        // 标题
        CommonTitle(title, action = {
            TitleImage(Res.drawable.students_filter) { naviToTrainSearch(title, "03") }
        }, onClickBack = { naviBack() })

        // 数据列表
        val loading = state.loading
        val pageBean = state.pageBean
        // Passing the bound reference lets PullToRefresh call refresh with whatever refresh flag
        // it chooses.
        ShareListView(loading, pageBean, viewModel::refresh) {
            // The type id "03" is the same constant the filter action passes to naviToTrainSearch,
            // so search and details stay consistent.
            naviToTrainDetails("03", it.topic, it.mpId)
        }

    }

}

@Composable
fun ShareListView(
    loading: Boolean,
    pageBean: PageBean<MonthlyShareItem>,
    onLoad: (refresh:Boolean)->Unit,
    onClick:(data:MonthlyShareItem)->Unit
){
    PullToRefresh(
        loading = loading,
        onLoad = onLoad,
        pageBean = pageBean,
        modifier = Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgGrayF3)
    ) {

        // 列表项共用的文本样式
        val style = TextStyle(
            color = appTheme.textColor.gray66GrayAA,
            fontSize = 14.sp
        )

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(14.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            // Keying by mpId ties each card's remembered countdown to its item when the list
            // reloads or reorders. LazyColumn requires keys to be unique, so duplicate mpIds in
            // one page would throw.
            items(pageBean.list, key = { it.mpId }) {
                MonthlyShareItemView(it, style, onClick)
            }

        }

    }
}

@Composable
private fun MonthlyShareItemView(
    item: MonthlyShareItem,
    style: TextStyle,
    onClick: (item:MonthlyShareItem) -> Unit
){
    // The countdown is seeded from evalEndTime, read as a count of seconds. It resets only when
    // mpId changes, so a new evalEndTime on the same item keeps the running value. For example, a
    // seed of 90 shows 60 seconds after 30 ticks.
    var downTime by remember(item.mpId) { mutableStateOf(item.evalEndTime) }
    // The loop runs only while downTime is positive, so a seed of 0 or less never ticks. The
    // coroutine is cancelled when the card leaves composition or mpId changes. It ticks even when
    // showCountDown() is false.
    LaunchedEffect(item.mpId) {
        while (downTime > 0){
            delay(1000)
            downTime--
        }
    }
    Column(
        modifier = Modifier
            .background(
                color = appTheme.bgColor.bgCard,
                shape = round10Dp
            )
            .padding(14.dp)
            .onClick { onClick(item) }
    ) {

        // 标题 + 评价状态
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // 标题
            Text(
                text = item.topic,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp
            )

            // 评价状态
            Text(
                text = item.getEvalStatusStr(),
                style = style
            )

        }

        Spacer(Modifier.height(10.dp))

        // 名称
        Text(
            text = item.getNameStr(),
            style = style
        )

        Spacer(Modifier.height(6.dp))

        // 创建时间
        Text(
            text = item.getCreateTimeStr(),
            style = style
        )

        //评价倒计时
        if (item.showCountDown()){
            Row (verticalAlignment = Alignment.Top) {
                Text(
                    text = "评价倒计时：",
                    style = style
                )

                // Converts the remaining seconds to a Duration before formatting, so each tick of
                // downTime redraws this text.
                Text(
                    text = downTime.seconds.toTrainingStr(),
                    color = PreduColor.red
                )
            }
        }

        // 权限：isTeachingDirector 为真时才显示以下内容
        if (item.isTeachingDirector()) {

            Spacer(Modifier.height(6.dp))

            HorizontalLine()

            Spacer(Modifier.height(6.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // One weight(1f) modifier is shared by all three texts, so each gets an equal
                // third of the row width.
                val weightModifier = Modifier.weight(1f)
                // 应评数
                Text(
                    text = item.getOughtPersonStr(),
                    modifier = weightModifier,
                    style = style
                )
                // 实评数
                Text(
                    text = item.getActualPersonStr(),
                    modifier = weightModifier,
                    style = style
                )

                // 总分
                Text(
                    text = item.getTotalScoreStr(),
                    modifier = weightModifier,
                    style = style
                )

            }

        }

    }
}
