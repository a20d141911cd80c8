/*
 * Renders a storage-settings page that shows how much device and app space is used and lets the
 * user clear image and file caches. ClearCachePage collects the view model's state in a
 * lifecycle-aware way and asks it to refresh once on entry. It shows the pie-chart card only when
 * cache info is non-empty, followed by two rows whose buttons call the view model's clear methods.
 * CacheInfoCard animates two arc sweep angles up from 0 once data arrives, and LegendView supplies
 * the colored keys for the chart.
 */
package com.evleto.cs.shared_commons.ui.settings.cache

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.CacheInfo
import com.evleto.cs.shared_commons.utils.file.FileSizeHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlin.math.max

@Composable
fun ClearCachePage(
    viewModel: ClearCacheViewModel = koinViewModel(),
    naviBack: () -> Unit,
) {
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so refreshData runs once when the page enters composition, not on every
    // recomposition; until it emits, the initial state's values are shown.
    LaunchedEffect(Unit) {
        viewModel.refreshData()
    }
    BaseScreen(bgColor = appTheme.bgColor.bgGrayF3) {
        CommonTitle(title = "清理缓存", onClickBack = { naviBack() })
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The chart card is composed only when cacheInfo reports non-empty, so the angle math
            // in CacheInfoCard runs only on loaded data.
            if (viewState.cacheInfo.isNotEmpty()) {
                CacheInfoCard(viewState.cacheInfo)
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .background(color = appTheme.bgColor.bgCard, shape = round20Dp)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The lambda goes straight to the row's button; the shown size changes only if the
                // view model emits a new state after clearing.
                InfoItem("图片缓存", viewState.imgCacheSize) {
                    viewModel.clearImgCache()
                }
                HorizontalLine()
                InfoItem("文件缓存", viewState.fileCacheSize) {
                    viewModel.clearFilesCache()
                }
            }
        }
    }
}

@Composable
private fun InfoItem(title: String, length: Long, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                fontSize = 12.sp,
                color = appTheme.textColor.gray33GrayAA
            )
            Text(
                text = FileSizeHelper.format(length),
                fontSize = 20.sp,
                color = appTheme.textColor.blackWhite
            )
        }

        GreenBtn("清理", modifier = Modifier.size(65.dp, 30.dp), onClick = onClick)
    }
}

@Composable
private fun CacheInfoCard(cacheInfo: CacheInfo) {
    val totalBg = appTheme.bgColor.grayF3Gray22
    val totalColor = PreduColor.yellowFF
    val countColor = PreduColor.green2B
    // Starts false so both animated angles begin at 0; remember keeps the flag across
    // recompositions.
    var animationPlayed by remember {
        mutableStateOf(false)
    }
    // Re-runs whenever a different cacheInfo arrives. Once the flag is true it stays true, so
    // later data animates from the current angle to the new target rather than restarting from 0.
    LaunchedEffect(cacheInfo) {
        if (cacheInfo.isNotEmpty()) animationPlayed = true
    }
    // Device-usage sweep in degrees is used/total scaled to 360. For example, used 32 of total 128
    // gives 90, a quarter circle, reached linearly over 500 ms.
    val curPrecent by animateFloatAsState(
        targetValue = if (animationPlayed)
            cacheInfo.used * 360f / cacheInfo.total else 0f,
        animationSpec = tween(
            durationMillis = 500,
            delayMillis = 0,
            easing = LinearEasing
        )
    )
    // The app arc is clamped to at least 1 degree so a tiny footprint still shows a sliver. For
    // example, myUsed at 0.1% of total gives 0.36, which is raised to 1. The clamp applies only
    // after animationPlayed is set; before that the target stays 0.
    val myPrecent by animateFloatAsState(
        targetValue = if (animationPlayed)
            max(1f,cacheInfo.myUsed * 360f / cacheInfo.total) else 0f,
        animationSpec = tween(
            durationMillis = 500,
            delayMillis = 0,
            easing = LinearEasing
        )
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(appTheme.bgColor.bgCard, round20Dp)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) with aspectRatio(1f) makes the chart a square sized from the width the legend
        // column leaves free.
        Box(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f)
        ) {
            // Pie chart: free space as the base circle, then device and app usage arcs from 12 o'clock
            Canvas(modifier = Modifier.matchParentSize()) {
                // Draw order matters because both arcs start at -90 (12 o'clock) and useCenter
                // makes them filled wedges. The plain circle is the free-space background, and the
                // app arc is drawn last so it stays visible where it overlaps the device arc.
                drawCircle(totalBg)
                drawArc(
                    totalColor,
                    -90f,
                    curPrecent,
                    true
                )
                drawArc(
                    countColor,
                    -90f,
                    myPrecent,
                    true
                )
                // The log call sits inside the draw block, so when Platform.showLog is set it
                // fires on each redraw, including every animation frame.
                if (Platform.showLog) {
                    Log.log.e(tag = "MyTag") { "已使用角度为：${(cacheInfo.myUsed * 360f / cacheInfo.total)}" }
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            LegendView(countColor, "App已用空间")
            LegendView(totalColor, "设备已用空间")
            LegendView(totalBg, "设备可用空间")
            // The weighted Spacer takes up the leftover height, pushing the app-usage figures to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "培人已用空间",
                fontSize = 12.sp,
                color = appTheme.textColor.gray33GrayAA
            )
            Text(
                text = FileSizeHelper.format(cacheInfo.myUsed),
                fontSize = 20.sp,
                color = appTheme.textColor.blackWhite
            )
            // The percentage text comes from CacheInfo.getPercentageStr, not from the angles
            // computed above.
            Text(
                text = "约占设备${cacheInfo.getPercentageStr()}的存储空间",
                fontSize = 12.sp,
                color = appTheme.textColor.gray33GrayAA
            )
        }
    }
}

@Composable
private fun LegendView(color: Color, text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because padding comes before clip and background, the 16 dp dot gets a 2 dp uncolored
        // margin, making the swatch 20 dp overall.
        Box(
            modifier = Modifier
                .padding(2.dp)
                .clip(CircleShape)
                .background(color)
                .size(16.dp)
        )
        Text(
            text = text,
            fontSize = 12.sp,
            color = appTheme.textColor.gray33GrayAA
        )
    }
}
