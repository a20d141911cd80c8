/*
 * Shows a screen that lists replay recordings for one id and opens a chosen replay in a web view.
 * The page collects the view model's state in a lifecycle-aware way and asks the view model to
 * load data for the id. It renders state.list inside a pull-to-refresh list. Each row shows a
 * circular marker, an update time and a duration, and reports taps through callbacks, so data
 * flows from the view model down and clicks flow back up.
 */
package com.evleto.cs.shared_student.ui.timetable.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_student.ui.timetable.Replay

import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.playback_mark

/**
 * 回放页面
 */
@Composable
fun PlaybackPage(
    id: String,
    viewModel: PlaybackViewModel,
    naviBack: () -> Unit,
    naviToWeb: (String, String) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on id, so initId runs once per id value rather than on every recomposition; a new id
    // cancels the running effect and starts it again.
    LaunchedEffect(id) {
        viewModel.initId(id)
    }

    BaseScreen {
        CommonTitle(
            title = "查看详情",
            onClickBack = { naviBack() },
        )

        // The refresh indicator follows state.loading, and a pull calls refreshData; the list
        // redraws when the view model emits a new state.
        PullToRefresh(
            loading = state.loading,
            onLoad = {
                viewModel.refreshData()
            },
        ) {
            // weight(1f) makes the list take the height left over below the title, with the grey
            // background behind the rows.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(horizontal = 20.dp)
            ) {
                // Lazy list keys must be unique, so every replay in state.list needs a distinct
                // replayUrL; the key also keeps row state attached to the same replay when the
                // list changes.
                items(
                    items = state.list,
                    key = { it.replayUrL }
                ) {
                    PlaybackItemView(
                        item = it,
                        onClick = { url ->
                            naviToWeb(url, "")
                        }
                    )
                }
            }
        }
    }
}

/**
 * 回放条目
 */
@Composable
fun PlaybackItemView(
    item: Replay,
    onClick: (replayUrl: String) -> Unit,
) {
    Column(
        modifier = Modifier.onClick {
            onClick(item.replayUrL)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 60 dp circle with a 1 dp green border holds a 20 dp icon centred inside it.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .background(appTheme.bgColor.whiteBlack, CircleShape)
                    .border(
                        1.dp,
                        PreduColor.green2B,
                        CircleShape
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painterResource(Res.drawable.playback_mark),
                    modifier = Modifier.size(20.dp)
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // updateTime and duration are shown exactly as the Replay strings hold them, with
                // no formatting here.
                Text(
                    text = item.updateTime,
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 14.sp,
                )

                Text(
                    text = item.duration,
                    color = appTheme.textColor.gray99Gray66,
                    fontSize = 12.sp,
                )
            }
        }

        // A divider follows every row, including the last one.
        HorizontalLine()
    }
}
