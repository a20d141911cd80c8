/*
 * Renders a pull-to-refresh list of monthly training items for a given title, driven by the state
 * flow of TrainingMonthlyViewListModel. The page collects that state, asks the view model to
 * refresh when the title is first shown or changes, and hands the loading flag and page data to
 * TrainingListView, whose load events go back to refresh. Each card shows the topic, status, name
 * and creation time, an optional per-second countdown, and extra counts only when
 * isTeachingDirector is true. The filter icon and card taps navigate out, each passing "01" as the
 * type argument.
 */
package com.evleto.cs.shared_commons.ui.training.training.list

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
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.toTrainingStr
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import kotlinx.coroutines.delay
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.students_filter
import kotlin.time.Duration.Companion.seconds

/**
 * 查询所有月度业务培训列表
 * */
@Composable
fun TrainingMonthlyListPage(
    title: String,
    viewModel: TrainingMonthlyViewListModel,
    naviBack:()->Unit,
    naviToTrainSearch:(title: String, traingType:String)->Unit,
    naviToTrainDetails:(traingType:String, title: String, planId: String)->Unit,
){

    // Collection is tied to the lifecycle, so state updates are only gathered while the screen is
    // at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on title, so a first composition or a new title triggers refresh(true), while ordinary
    // recompositions do not reload.
    LaunchedEffect(title) {
        viewModel.refresh(true)
    }

    BaseScreen {
        CommonTitle(
            title = title,
            onClickBack = naviBack,
            action = {
                TitleImage(Res.drawable.students_filter,onClick = {
                    naviToTrainSearch(title,"01")
                })
            }
        )

        // The isRefresh flag from the list is passed unchanged to the view model, so the list
        // decides between reloading and loading more.
        TrainingListView(
            loading = state.loading,
            pageBean = state.pageBean,
            onLoad = { viewModel.refresh(it) },
            onClickItem = { item ->
                naviToTrainDetails("01",item.topic,item.mpId)
            }
        )
    }

}

@Composable
fun TrainingListView(
    loading: Boolean,
    pageBean: PageBean<MonthlyTrainItem>,
    onLoad: (isRefresh:Boolean) -> Unit,
    onClickItem: (item: MonthlyTrainItem) -> Unit
){
    // One style object is built per recomposition and shared by every card, keeping the secondary
    // text color and size consistent.
    val itemTextStyle = TextStyle(
        color = appTheme.textColor.gray66GrayAA,
        fontSize = 14.sp
    )
    val modifier = Modifier
        .fillMaxSize()
        .background(appTheme.bgColor.bgGrayF3)
    PullToRefresh(loading, onLoad, pageBean, modifier) {
        val list = pageBean.list
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows are keyed by mpId, so remembered per-row state such as the countdown follows
            // its item when the list reorders or grows; LazyColumn requires these keys to be
            // unique.
            items(
                count = list.size,
                key = { index ->
                    list[index].mpId
                },
            ) { index ->
                val item = list[index]
                TrainingMonthlyItemView(item, itemTextStyle, onClickItem)
            }
        }
    }
}

@Composable
private fun TrainingMonthlyItemView(
    item: MonthlyTrainItem,
    itemTextStyle: TextStyle,
    onClick: (item: MonthlyTrainItem) -> Unit,
){

    // evalEndTime is used as a count of remaining seconds, not a timestamp, and is re-read only
    // when mpId changes; for example, 90 shows 1m30s-worth of time and drops to 89 after one
    // second.
    var downTime by remember(key1 = item.mpId) {
        mutableStateOf(item.evalEndTime)
    }
    // Count the remaining seconds down once per second
    LaunchedEffect(item.mpId) {
        // The loop ends at zero, and a starting value of zero or below never ticks; leaving
        // composition cancels the effect and stops the timer.
        while (downTime > 0) {
            delay(1000)
            downTime--
        }
    }
    Column(
        modifier = Modifier
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick {
                onClick(item)
            }
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = item.topic,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,)//培训标题

            Text(text = item.evalStatusStr,
                style = itemTextStyle,)//状态
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = item.nameStr, style = itemTextStyle)
        Spacer(modifier = Modifier.height(6.dp))
        Text(text = item.createTimeStr, style = itemTextStyle)
        // showCountDown only decides whether the row is drawn; the timer above runs either way.
        if (item.showCountDown()){
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "评价倒计时：", style = itemTextStyle)
                // The remaining count is converted to a Duration in seconds before formatting, so
                // each tick redraws the red text.
                Text(text = downTime.seconds.toTrainingStr(), color = PreduColor.red)
            }
        }
        // The divider and the three count fields appear only for teaching directors; other users
        // see the card end after the countdown.
        if (item.isTeachingDirector){
            Spacer(modifier = Modifier.height(6.dp))
            HorizontalLine()
            Spacer(modifier = Modifier.height(6.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = item.oughtPersonStr, style = itemTextStyle)
                Text(text = item.actualPersonStr, style = itemTextStyle)
                Text(text = item.totalScoreStr, style = itemTextStyle)
            }
        }
    }
}
