/*
 * Shows a pull-to-refresh list of record archives taken from RecordListViewModel state and picks
 * one of three row layouts for each entry. RecordListView collects the state, asks the view model
 * to load data for the given classes, scrolls once to a located index, and hands each entry to
 * CourseItem, OtherItem or MultiItem. Row clicks go back through click objects built from the view
 * model and the navigation callback. Binding a time runs as a chain of dialogs: the time list
 * popup, then a second confirmation that calls bindTime, plus a tip dialog whenever tipList is
 * non-empty. Every row sits inside VerticalColumn, which draws a dashed guide line behind its
 * content.
 */
package com.evleto.cs.shared_commons.ui.record.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_close
import qualenix.shared_commons.generated.resources.record_more_white
import qualenix.shared_commons.generated.resources.record_open

@Composable
fun RecordListView(
    classes: Classes,
    viewModel: RecordListViewModel,
    naviToDetails: (String, String) -> Unit
) {
    // Collection follows the lifecycle, so state updates are only received while the screen is at
    // least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // Keyed on classes, so initData runs again whenever a different (non-equal) classes value
    // arrives, not on every recomposition.
    LaunchedEffect(classes) {
        viewModel.initData(classes)
    }
    // Restarts whenever either key changes. The hasScrolled check stops the list from jumping back
    // after the first scroll, and index 0 is never scrolled to.
    LaunchedEffect(state.locationIndex, state.hasScrolled) {
        if (state.locationIndex != 0 && !state.hasScrolled)  {
            if (Platform.showLog) {
                Log.log.logBlock(Severity.Error, "MyTag", null) { "滑动到：${state.locationIndex}" }
            }
            // animateScrollToItem suspends until the animation ends, so updateHasScrolled runs
            // only afterwards. If a key change cancels this effect mid-scroll, the flag is not
            // updated and the next run tries again.
            listState.animateScrollToItem(state.locationIndex)
            viewModel.updateHasScrolled()
        }
    }

    // onLoad asks the view model to reload, and isEmpty follows whether arches has any entries.
    PullToRefresh(
        loading = state.refreshing,
        onLoad = {
            viewModel.loadData()
        },
        modifier = Modifier.padding(horizontal = 14.dp),
        isEmpty = state.arches.isEmpty(),
        false,
        state.arches.isNotEmpty(),
        content = {
            LazyColumn(contentPadding = PaddingValues(vertical = 14.dp), state = listState) {
                // Keys are recordId, so each recordId must be unique within arches, or LazyColumn
                // rejects the duplicate key. contentType repeats the body's three-way test, so
                // item slots are reused only between rows of the same layout.
                items(
                    state.arches,
                    key = {
                        it.recordId
                    },
                    contentType = { arches ->
                        if (arches.data.isNotEmpty()) {
                            //课程
                            TYPE_COURSE
                        } else if (arches.stage.isEmpty() && arches.semester.isEmpty()) {
                            // For example, an entry with empty data, stage and semester lands here
                            // and is drawn as a single OtherItem row.
                            TYPE_OTHER
                        } else {
                            //多类型
                            TYPE_MULTI
                        }
                    }
                ) { archives ->
                    if (archives.data.isNotEmpty()) {
                        // A child click passes the parent's recordId together with the child's own
                        // record type.
                        CourseItem(
                            archives,
                            onBindTime = remember(viewModel) { OnBindTimeClick(viewModel) },
                            onclickItem = remember(viewModel, naviToDetails) { NaviToDetailsItemClick(viewModel, naviToDetails) }
                        )
                    } else if (archives.stage.isEmpty() && archives.semester.isEmpty()) {
                        // remember keeps the same click object across recompositions until
                        // viewModel or naviToDetails changes, which avoids needless recomposition
                        // of the row.
                        OtherItem(archives, remember(viewModel, naviToDetails) { NaviToDetailsOtherClick(viewModel, naviToDetails) })
                    } else {
                        // Entries with no data but a non-empty stage or semester list expand into
                        // one row per sub-entry.
                        MultiItem(archives, remember(viewModel, naviToDetails) { NaviToDetailsArchivesClick(viewModel, naviToDetails) })
                    }
                }
            }
        }
    )
    //最终提交确认
    if (state.tipList.isNotEmpty()) {
        // Every pending tip goes into one dialog, one line each. Confirming hands control back to
        // showBindTip.
        TipDialog(content = state.tipList.joinToString("\n"), confirmRequest = { viewModel.showBindTip() })
    }
    //匹配课程列表弹窗
    if (state.showUnBindPop) {
        // Dismissing calls showBindList(false), and choosing a course passes it to showBindTipPop.
        UnBindTimePop(
            list = state.unBindCourse,
            onDismissRequest = { viewModel.showBindList(false) },
            callback = { viewModel.showBindTipPop(it) })
    }
    //匹配的二次确认
    state.currentUnBindCourse?.let {
        // Shown as long as currentUnBindCourse is non-null. Only the confirm action calls
        // bindTime, which uses that selected course.
        TipDialog(content = "　　确认匹配后将固定本次课位置并解锁档案，是否确认匹配${it.startTime}排课？", confirmRequest = {
            viewModel.bindTime()
        })
    }
}



/**
 * A getter rather than a stored value, because it reads appTheme, which is only available inside
 * composition. Each access builds a fresh modifier that callers can extend.
 */
private val itemBgModifier: Modifier
    @Composable get() = Modifier
        .fillMaxWidth()
        .background(appTheme.bgColor.greenEEGray22, round10Dp)

/**
 * A single 36dp row with a pill marker and a title. The trailing icon appears only when showIcon()
 * is true, and tapping it passes the whole archive to onClick.
 */
@Composable
internal fun OtherItem(archives: Archives, onClick: (Archives) -> Unit) {
    VerticalColumn(
        modifier = Modifier.padding(bottom = 20.dp),
        content = {
            Row(
                modifier = itemBgModifier.height(36.dp).padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Pill()
                Title(archives)
                Spacer(Modifier.weight(1f))
                if (archives.showIcon()) {
                    Image(
                        painter = painterResource(archives.getIconDrawable()),
                        modifier = Modifier.size(18.dp).onClick {
                            onClick(archives)
                        }
                    )
                }
            }
        })

}

@Composable
internal fun MultiItem(archives: Archives, onClick: (Archives) -> Unit) {
    // Stage entries come first, then semester entries. Each one is drawn as its own OtherItem with
    // the same click handler.
    Column() {
        (archives.stage + archives.semester).forEach {
            OtherItem(it, onClick)
        }
    }
}


@Composable
internal fun CourseItem(
    archives: Archives,
    onBindTime: (Archives) -> Unit,
    onclickItem: (Data) -> Unit,
) {
    // Only open == 1 counts as expanded. Any other value shows the closed icon and hides the
    // course grid.
    val isOpen = archives.open == 1
    val drawable = if (isOpen) Res.drawable.record_open else Res.drawable.record_close
    VerticalColumn(
        modifier = Modifier.padding(bottom = 20.dp),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(7.dp))
                Image(
                    painter = painterResource(drawable),
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(7.dp))
                Title(archives)
                Spacer(Modifier.weight(1f))

                // Only pageStatus "50" shows the tappable time selector that calls onBindTime.
                // Every other status shows the bindTime text as read-only.
                if (archives.pageStatus == "50") {
                    Row(
                        modifier = Modifier.onClick {
                            onBindTime(archives)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            "选择时间", color = PreduColor.gray99, fontSize = 12.sp
                        )
                        Icon(
                            painter = painterResource(Res.drawable.record_more_white),
                            tint = PreduColor.gray99,
                            modifier = Modifier.size(6.dp)
                        )
                    }
                } else {
                    Text(archives.bindTime, color = appTheme.textColor.gray33GrayAA, fontSize = 12.sp)
                }
            }

            if (isOpen) {
                // empty cells that fill up the last row of five
                var moreRow = 0
                // Example: 7 courses gives 7 % 5 = 2, so 3 spacers are added; 10 courses gives 0,
                // so none are added.
                if (archives.data.size % 5 != 0) {
                    moreRow = 5 - archives.data.size % 5
                }
                Spacer(Modifier.height(5.dp))
                // One weight(1f) modifier is shared by all cells, so each cell in a row of five
                // gets an equal width. The filler spacers keep the cells in a short last row the
                // same width as the rows above.
                val itemModifier = Modifier.weight(1f)
                FlowRow(
                    modifier = itemBgModifier.padding(horizontal = 10.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.Center,
                    maxItemsInEachRow = 5
                ) {
                    // Each course cell forwards its own Data to onclickItem. The parent archive is
                    // not passed here.
                    archives.data.forEach {
                        CourseChildItem(it, modifier = itemModifier, onClick = { data ->
                            onclickItem(data)
                        })
                    }

                    repeat(moreRow) {
                        Spacer(modifier = itemModifier)
                    }
                }
            }
        }
    )
}

@Composable
fun CourseChildItem(
    data: Data,
    modifier: Modifier,
    onClick: (Data) -> Unit,
) {
    // The whole column, icon and name together, is the tap target.
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.onClick {
            onClick(data)
        }
    ) {
        Image(
            painter = painterResource(data.drawableRes),
            modifier = Modifier.size(40.dp).background(appTheme.bgColor.whiteBlack, CircleShape)
                .padding(12.dp)
        )
        Text(
            text = data.name, color = appTheme.textColor.gray33GrayAA, fontSize = 12.sp
        )
    }
}

@Composable
private fun Title(archives: Archives) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = archives.recordName,
            color = appTheme.textColor.blackGrayAA,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
        // The red dot appears only when redPoint is exactly "1".
        if (archives.redPoint == "1") {
            RedPill()
        }
    }
}


@Composable
fun VerticalColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.drawWithContent {
            // The pattern is a 4dp dash followed by a 2dp gap, starting at phase 0.
            val dashesIntervals = floatArrayOf(4.dp.toPx(), 2.dp.toPx())
            // The line is placed 16dp from the left edge of the column.
            val x = (16.dp) .toPx()
            drawLine(
                PreduColor.green2B,
                start = Offset(x, 0f),
                end = Offset(x, size.height),
                strokeWidth = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(dashesIntervals, 0f)
            )
            drawContent()
        }.then(modifier),
        content = content
    )
}


@Composable
fun Pill() {
    // startY and endY are in pixels, so the gradient span does not scale with screen density while
    // the 12dp circle does.
    val brush = Brush.verticalGradient(
        listOf(Color(0xFFFFCA50), Color(0xFF3CB564)),
        startY = 0f,
        endY = 50f
    )
    Box(
        Modifier.size(12.dp).background(brush, CircleShape)
    )
}

@Composable
private fun RedPill() {
    Box(Modifier.size(6.dp).background(PreduColor.red, CircleShape))
}

/**
 * These only need to be distinct from each other. They are used as LazyColumn content types for
 * the three row layouts.
 */
private const val TYPE_COURSE = 20
private const val TYPE_OTHER = 21
private const val TYPE_MULTI = 22
