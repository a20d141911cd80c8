/*
 * Shows a pull-to-refresh list of monthly exam cards driven by MonthlyExamListViewModel. The page
 * collects the view model's state, asks for a refresh when it first appears, and hands the loading
 * flag and page data to ExamListView, which lays out one card per item. Each card shows topic,
 * status, score and test time, and can add a per-second countdown to evalEndTime and a
 * teaching-director row of three summary strings. Navigation goes out through the callbacks, and
 * both search and details receive the fixed type code "04".
 */
package com.evleto.cs.shared_commons.ui.training.exam.list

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.toTrainingStr
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlinx.coroutines.delay

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.students_filter

@Composable
fun MonthlyExamListPage(
    title: String,
    viewModel: MonthlyExamListViewModel,
    naviBack: () -> Unit,
    naviToTrainSearch: (type: String, deId: String) -> Unit,
    naviToTrainDetails: (de_type: String, topic: String, mpId: String) -> Unit
) {
    // Collection follows the lifecycle, so state stops updating while the screen is below STARTED
    // and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on title, so refresh(true) runs on first composition and again only when the title
    // changes, not on every recomposition.
    LaunchedEffect(title) {
        viewModel.refresh(true)
    }
    BaseScreen {
        // The filter icon opens search with the page title and "04", the same code later sent as
        // de_type to the details screen.
        CommonTitle(title, onClickBack = { naviBack() }, action = {
            TitleImage(Res.drawable.students_filter, onClick = {
                naviToTrainSearch(title, "04")
            })
        })
        ExamListView(
            loading = state.loading,
            pageBean = state.pageBean,
            onLoad = { viewModel.refresh(it) },
            onClick = {
                naviToTrainDetails("04", it.topic, it.mpId)
            })
    }
}

@Composable
fun ExamListView(
    loading: Boolean, pageBean:
    PageBean<MonthlyExamsItem>, onLoad: (Boolean) -> Unit, onClick: (MonthlyExamsItem) -> Unit
) {
    // Read once per composition of ExamListView, so every card measures against the same instant.
    // Dividing milliseconds by 1000 gives whole seconds to compare with evalEndTime.
    val nowSeconds = Clock.System.now().toEpochMilliseconds() / 1000
    PullToRefresh(
        loading = loading,
        onLoad = onLoad,
        pageBean = pageBean,
        modifier = Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3)
    ) {
        val normalTextStyle =
            TextStyle(color = appTheme.textColor.gray66GrayAA, fontSize = 14.sp)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(
                horizontal = 14.dp,
                vertical = 12.dp
            ),
        ) {
            // Lazy list keys must be unique, so two items sharing an mpId would make LazyColumn
            // throw. Stable keys also keep each card's remembered countdown tied to its item when
            // the list reorders.
            items(
                pageBean.list,
                key = {
                    it.mpId
                }
            ) { item ->
                MonthlyExamItemView(
                    item = item,
                    normalTextStyle = normalTextStyle,
                    nowSeconds = nowSeconds,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
private fun MonthlyExamItemView(
    item: MonthlyExamsItem,
    normalTextStyle: TextStyle,
    nowSeconds: Long,
    onClick: (MonthlyExamsItem) -> Unit,
) {
    // Background comes before padding, so the card colour and rounded shape also fill the 14dp
    // inner padding.
    Column(
        modifier = Modifier
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(14.dp)
            .onClick {
                onClick.invoke(item)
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
                text = item.topic,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp
            )
            Text(
                text = item.evalStatusStr,
                style = normalTextStyle
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "卷面分：" + item.totalScore.toString(), style = normalTextStyle
        )
        Text(
            text = "考试时间：" + item.testTime, style = normalTextStyle
        )
        if (item.showCountDown()) {
            // Remembered under mpId and evalEndTime, so recompositions with a newer nowSeconds do
            // not reset the counter. It restarts only when either key changes. For example, if the
            // deadline is 90 seconds after nowSeconds, it starts at 90.
            val currentTime = remember(
                key1 = item.mpId, key2 = item.evalEndTime
            ) {
                mutableStateOf(item.evalEndTime - nowSeconds)
            }
            // Tick the remaining seconds down once per second until the deadline
            LaunchedEffect(
                key1 = item.mpId, key2 = item.evalEndTime
            ) {
                // The loop leaves the effect once the value reaches 0, so a start value of 3 takes
                // three ticks and stops. It is also cancelled when the card leaves composition or
                // a key changes. A start value at or below 0 never ticks.
                while (currentTime.value > 0) {
                    delay(1000L)
                    currentTime.value = currentTime.value - 1
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "评价倒计时：", style = normalTextStyle)
                // The branch tests the composition-time difference, not the ticking value. A
                // deadline already past when composed shows "00:00:00" rather than formatting a
                // negative duration. Otherwise the live currentTime is formatted, including its
                // final 0.
                val countTime = if (item.evalEndTime - nowSeconds > 0) {
                    currentTime.value.toDuration(DurationUnit.SECONDS).toTrainingStr()
                } else {
                    "00:00:00"
                }
                Text(
                    text = countTime,
                    color = PreduColor.red,
                    fontSize = 14.sp
                )
            }
        }
        // Only items for which isTeachingDirector holds get the divider and a row with the
        // expected-person, actual-person and total-score strings, spread across the card width.
        if (item.isTeachingDirector()) {
            Spacer(modifier = Modifier.height(6.dp))
            HorizontalLine()
            Spacer(modifier = Modifier.height(6.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = item.getOughtPersonStr(),
                    style = normalTextStyle
                )
                Text(
                    text = item.getActualPersonStr(),
                    style = normalTextStyle
                )
                Text(
                    text = item.getTotalScoreStr(),
                    style = normalTextStyle
                )
            }
        }
    }
}
