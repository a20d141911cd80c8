/*
 * Loads customer dynamics data from a view model and shows it as a filter bar above a
 * pull-to-refresh text table, all inside a watermark. The page collects the view model state and
 * calls loadData once. It opens a campus picker whose chosen request goes to applyFilter. The
 * filter bar only shows values from the current request and reports taps. TableView measures the
 * cells to give each column the width of its widest text, uses one row height for every row and
 * styles the first row as a header.
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.customer.list.CustomerCampusPicker
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem

@Deprecated("未使用")
@Composable
fun CustomerDynamicsPageV1(
    viewModel: CustomerDynamicsViewModel,
    naviBack: () -> Unit,
) {
    // Collecting with the lifecycle stops updates while the screen is below STARTED, and reading
    // state.value below makes this content recompose on each new state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val showCampusPop: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Keyed on Unit, so loadData runs when the page enters composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.loadData() }
    BaseScreen {
        CommonTitle("资源动态", onClickBack = naviBack)
        WatermarkView(viewModel.warReportStr) {
            // Every selector in the filter bar, the advisor one included, calls this same lambda,
            // so each of them opens the campus picker.
            FilterLayout(state.value.req) { showCampusPop.value = true }
            PullToRefresh(
                loading = state.value.loading,
                onLoad = { viewModel.refresh() },
                modifier = Modifier
                    .fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3),
            ) {
                // Main Table
                TableView(state.value.rowsList, modifier = Modifier.fillMaxSize())
            }
            // The picker is composed only while the flag is set; onDismissRequest clears it, and
            // the chosen request is handed to applyFilter.
            if (showCampusPop.value) {
                CustomerCampusPicker(
                    state.value.nodeList,
                    state.value.req,
                    onDismissRequest = { showCampusPop.value = false }
                ) { req ->
                    viewModel.applyFilter(req)
                }
            }
        }
    }
}


@Composable
private fun FilterLayout(req: DynamicsReq, onShowCampusPop: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Local toggle for the extra filter rows; ExpandedBarLayout below flips it and
        // AnimatedVisibility reads it.
        val expand = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both selectors share weightModifier, so they split the row width between them.
            SelectItem("分公司：", req.company.value, weightModifier, onShowCampusPop)
            SelectItem("校区：", req.campus.value, weightModifier, onShowCampusPop)
        }
        AnimatedVisibility(
            visible = expand.value,
            enter = fadeIn().plus(expandVertically()),
            exit = fadeOut().plus(shrinkVertically())
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Row(
                    modifier = Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    SelectItem("学习顾问：", req.advisor.value, weightModifier, onShowCampusPop)
                    // A spacer with the same weight keeps the advisor selector at the width of one
                    // selector in the row above.
                    Spacer(weightModifier)
                }
            }
        }
        ExpandedBarLayout(expanded = expand.value) { expand.value = it }
    }
}


@Composable
fun TableView(
    rows: List<List<String>>,
    modifier: Modifier = Modifier,
    cellPadding: PaddingValues = PaddingValues(5.dp, 10.dp),
    textStyle: TextStyle = TextStyle(fontSize = 13.sp, color = appTheme.textColor.gray33GrayAA),
    headerStyle: TextStyle = textStyle.copy(fontWeight = FontWeight.Bold),
    headerBackground: Color = PreduColor.green2B
) {
    // Returning here keeps maxOf below from running on an empty list, which would throw.
    if (rows.isEmpty()) return

    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current

    // Widths are in pixels and are cached on rows and both styles, so a new list or style
    // remeasures every cell.
    val columnWidths = remember(rows, textStyle, headerStyle) {
        // The column count comes from the longest row. For rows [["A","B","C"],["x"]] there are 3
        // columns, and the second row draws only one cell.
        val columnCount = rows.maxOf { it.size }
        val widths = MutableList(columnCount) { 0 }

        rows.forEachIndexed { rowIndex, row ->
            val style = if (rowIndex == 0) headerStyle else textStyle
            row.forEachIndexed { colIndex, cell ->
                if (colIndex < widths.size) {
                    val textLayoutResult = textMeasurer.measure(cell, style)
                    // Keeps the widest text per column, header included. For a header "Name" of
                    // 40px and a cell "Alexander" of 70px, the column becomes 70px.
                    if (textLayoutResult.size.width > widths[colIndex]) {
                        widths[colIndex] = textLayoutResult.size.width
                    }
                }
            }
        }
        return@remember widths
    }

    // Converts each pixel width to dp and adds the horizontal padding. At density 2 with the
    // default 5dp sides, 70px becomes 35dp + 10dp = 45dp.
    val columnDpWidths = columnWidths.map {
        with(density) { it.toDp() } + cellPadding.calculateLeftPadding(LayoutDirection.Ltr) + cellPadding.calculateRightPadding(
            LayoutDirection.Ltr
        )
    }

    // "Tg" samples a tall capital and a descender to get one line's height. The larger of the
    // header and body heights plus top and bottom padding (20dp by default) sets the height of
    // every row.
    val rowHeight = with(density) {
        maxOf(
            textMeasurer.measure("Tg", headerStyle).size.height,
            textMeasurer.measure("Tg", textStyle).size.height
        ).toDp()
    } + cellPadding.calculateTopPadding() + cellPadding.calculateBottomPadding()

    // Scrolls both ways, so a table wider or taller than the screen can be panned; each scroll
    // state is remembered with this composition.
    Column(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rows.forEachIndexed { rowIndex, row ->
            val isHeader = rowIndex == 0

            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                row.forEachIndexed { colIndex, cell ->
                    if (colIndex < columnDpWidths.size) {
                        // The fixed width and height line the cells up into columns; background
                        // comes before padding, so the header fill also covers the padded area.
                        Box(
                            modifier = Modifier
                                .width(columnDpWidths[colIndex])
                                .height(rowHeight)
                                .then(if (isHeader) Modifier.background(headerBackground) else Modifier)
                                .padding(cellPadding),
                            contentAlignment = if (colIndex == 0) Alignment.CenterStart else Alignment.Center
                        ) {
                            // maxLines = 1 keeps the text within the single line that rowHeight
                            // was measured for.
                            Text(
                                text = cell,
                                style = if (isHeader) headerStyle else textStyle,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}
