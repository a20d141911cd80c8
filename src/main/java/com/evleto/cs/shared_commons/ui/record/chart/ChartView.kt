/*
 * Renders a collapsible score card in which a header row toggles expansion and the body shows tabs
 * over a non-swipeable pager of charts fed by ChartViewModel's state. ChartView loads data for the
 * given class whenever the card is expanded, and keeps the pager page in step with the tab index
 * held in the view model. The first two pages draw a single line of rates in list order. Every
 * later page draws one coloured line per grade, with the grade names passed to the legend through
 * the chart model's extras. Both chart kinds share a fixed y ceiling of 100, and each shows an
 * empty view instead of a chart when its list is empty.
 */
package com.evleto.cs.shared_commons.ui.record.chart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.patrykandpatrick.vico.multiplatform.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.multiplatform.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.rememberAxisLineComponent
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.multiplatform.cartesian.data.lineSeries
import com.patrykandpatrick.vico.multiplatform.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.multiplatform.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.multiplatform.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.multiplatform.common.Fill
import com.patrykandpatrick.vico.multiplatform.common.Insets
import com.patrykandpatrick.vico.multiplatform.common.LegendItem
import com.patrykandpatrick.vico.multiplatform.common.rememberHorizontalLegend
import com.patrykandpatrick.vico.multiplatform.common.vicoTheme
import com.patrykandpatrick.vico.multiplatform.common.component.ShapeComponent
import com.patrykandpatrick.vico.multiplatform.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.multiplatform.common.component.rememberTextComponent
import com.patrykandpatrick.vico.multiplatform.common.data.ExtraStore
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.EmptyView
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.round6Dp

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_chart
import qualenix.shared_commons.generated.resources.record_down
import qualenix.shared_commons.generated.resources.record_up

import org.jetbrains.compose.resources.painterResource

/**
 * Shared fills: the guideline fill draws y-axis guidelines and LineChart's bottom axis line, the
 * line fill colours the single-series chart, and the white fill rings each point marker.
 */
private val guidelineFill = Fill(PreduColor.grayED)
private val lineFill = Fill(PreduColor.green2B)
private val whiteFill = Fill(PreduColor.white)

/**
 * Pins the top of every line layer's y range to 100, so charts with different data share the same
 * vertical scale; the minimum is left to the library's default.
 */
private val RangeProvider = CartesianLayerRangeProvider.fixed(maxY = 100.0)

/**
 * Maps each grade name to its series colour. Because of withDefault, getValue returns the same
 * colour as the first entry for any grade not listed, instead of throwing, so unlisted names from
 * the data still render.
 */
private val colorMap = mapOf(
    "一年级" to Color(0xFF35DB96),
    "二年级" to Color(0xFF77DB35),
    "三年级" to Color(0xFF2D993A),
    "四年级" to Color(0xFFFFCA50),
    "五年级" to Color(0xFFFF9350),
    "六年级" to Color(0xFFFF6D50),
    "初一" to Color(0xFFFF50C5),
    "初二" to Color(0xFFD350FF),
    "初三" to Color(0xFF8250FF),
    "高一" to Color(0xFF5F50FF),
    "高二" to Color(0xFF5079FF),
    "高三" to Color(0xFF50D3FF),
).withDefault {
    Color(0xFF35DB96)
}

/**
 * Extras key under which ColumnChart's transaction stores the grade names; the legend reads it
 * back from the same model, so legend rows follow the order of the drawn series.
 */
private val LegendLabelKey = ExtraStore.Key<Set<String>>()

/**
 * Collapsible chart card for one class. The caller owns the expand flag and receives clicks
 * through onClickExpand, while the tab labels, tab index and the three score lists come from the
 * view model.
 */
@Composable
fun ChartView(
    classInfo: Classes,
    expanded: Boolean = true,
    viewModel: ChartViewModel,
    onClickExpand: () -> Unit,
) {
    // Reading state.value inside the lambdas below makes the pager size, tabs and charts recompose
    // on every emission; collection pauses while the lifecycle is below started.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Page count is read lazily from the current type list, so the pager follows the list's size,
    // and an empty list gives no pages.
    val pagerState: PagerState = rememberPagerState {
        state.value.typeList.size
    }
    // Reloads on each change of class or expand flag, but only when expanded: collapsing does
    // nothing, and expanding again reloads the same class.
    LaunchedEffect(classInfo, expanded) {
        if (expanded) {
            viewModel.loadData(classInfo)
        }
    }
    // The pager cannot be swiped, so this effect is what moves it: each new tab index jumps to the
    // matching page without animation.
    LaunchedEffect(state.value.typeIndex) {
        pagerState.scrollToPage(state.value.typeIndex)
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round6Dp)
    ) {

        CardTitle(expanded, onClickExpand)

        // The body enters by fading in and expanding and leaves by fading out and shrinking, so
        // the card height animates with the toggle.
        AnimatedVisibility(
            expanded,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {

            val typeList = state.value.typeList
            val currentIndex = state.value.typeIndex

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {

                HorizontalLine()

                Spacer(Modifier.height(10.dp))

                // Tab clicks only update the index in the view model; the page change comes back
                // through the effect keyed on typeIndex.
                TabLayout(typeList, currentIndex, fit = false) { index ->
                    viewModel.updateTypeIndex(index)
                }

                // Swiping is disabled so tabs alone choose the page, and pages beyond the viewport
                // stay composed, so switching tabs does not rebuild the charts or their model
                // producers.
                HorizontalPager(
                    state = pagerState,
                    beyondViewportPageCount = state.value.typeList.size,
                    userScrollEnabled = false
                ) { page ->
                    when (page) {
                        // Pages map to lists by position: 0 to list1, 1 to list2, and any later
                        // page to list3 drawn per grade, so a type list longer than three repeats
                        // list3's chart.
                        0 -> {
                            LineChart(state.value.list1)
                        }

                        1 -> {
                            LineChart(state.value.list2)
                        }

                        else -> {
                            ColumnChart(state.value.list3)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one line per grade from the given list. Items are grouped by grade name, and each grade
 * becomes a series whose x values are the items' sort values and whose y values are their rates.
 */
@Composable
private fun ColumnChart(scoreList: List<ScoreItem>) {
    // Remembered so the same producer keeps its model across recompositions; the chart host draws
    // whatever its latest transaction wrote.
    val modelProducer = remember { CartesianChartModelProducer() }

    // Rebuilt on each recomposition. groupBy keeps grades in first-seen order, and associate keeps
    // the last rate for a repeated sort within one grade. For items (A, sort 1, 80), (A, 2, 90)
    // and (B, 1, 70), the result is A to {1: 80.0, 2: 90.0} and B to {1: 70.0}, which gives two
    // series and the legend A, B.
    val result = scoreList.groupBy {
        it.gradeName
    }.mapValues {
        it.value.associate { item -> item.sort to item.rate.toDouble() }
    }

    // Runs only when the list changes. An empty list skips the transaction and leaves the previous
    // model in place, hidden behind the empty view below.
    LaunchedEffect(scoreList) {
        if (scoreList.isNotEmpty()) {
            modelProducer.runTransaction {

                lineSeries {

                    // Series are added in the same key order used for the line styles and the
                    // legend, so the nth series gets the nth grade's colour.
                    result.values.forEach {
                        series(it.keys, it.values)
                    }
                }

                // Stored in the same transaction as the series, so the legend and the lines come
                // from one model update.
                extras {
                    it[LegendLabelKey] = result.keys
                }
            }
        }
    }

    // Same fixed width-to-height ratio and padding as LineChart, so both page kinds have the same
    // height.
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.81111111f).padding(horizontal = 15.dp)
    ) {
        if (scoreList.isEmpty()) {
            EmptyView()
        } else {
            // Text style for the legend labels, using the current chart theme's text colour.
            val textComponent =
                rememberTextComponent(style = TextStyle(color = vicoTheme.textColor, fontSize = 12.sp))
            // The legend is built from the model's extras rather than from result directly, adding
            // a circle swatch and a label for each stored grade name.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    rememberLineCartesianLayer(
                        LineCartesianLayer.LineProvider.series(result.keys.map {
                            // One line style per grade in result order; the fill and the point
                            // marker share the grade's colour, and each point is a circle ringed
                            // with a 2 dp stroke in the shared white fill.
                            LineCartesianLayer.rememberLine(
                                fill = LineCartesianLayer.LineFill.single(Fill(colorMap.getValue(it))),
                                stroke = LineCartesianLayer.LineStroke.Continuous(1.dp),
                                pointConnector = LineCartesianLayer.PointConnector.cubic(),
                                pointProvider = LineCartesianLayer.PointProvider.single(
                                    LineCartesianLayer.Point(
                                        rememberShapeComponent(
                                            fill = Fill(colorMap.getValue(it)),
                                            shape = CircleShape,
                                            margins = Insets(2.dp),
                                            strokeFill = whiteFill,
                                            strokeThickness = 2.dp
                                        )
                                    )
                                )
                            )
                        }),
                        rangeProvider = RangeProvider,
                    ),
                    startAxis = VerticalAxis.rememberStart(
                        line = null,
                        label = rememberAxisLabelComponent(),
                        valueFormatter = remember {
                            ChartYFormatter.formatter()
                        },
                        tick = null,
                        guideline = rememberAxisGuidelineComponent(fill = guidelineFill)
                    ),
                    bottomAxis = HorizontalAxis.rememberBottom(
                        label = rememberAxisLabelComponent(),
                        valueFormatter = remember {
                            // Unlike LineChart, this chart labels its x axis, with each x value,
                            // here an item's sort value, passed through this remembered formatter.
                            ChartXFormatter.formatter()
                        },
                        guideline = null,
                    ),
                    legend = rememberHorizontalLegend(
                        items = { extraStore ->
                            extraStore[LegendLabelKey].forEach { k ->
                                add(
                                    LegendItem(
                                        ShapeComponent(
                                            fill = Fill(colorMap.getValue(k)),
                                            shape = CircleShape
                                        ),
                                        textComponent,
                                        k
                                    )
                                )
                            }
                        },
                    )
                ),
                modelProducer = modelProducer
            )
        }
    }
}

/**
 * Draws one series of rates in list order, so the x values are the item indices 0, 1, 2 and so on.
 * The bottom axis shows only its line, with no labels, ticks or guidelines.
 */
@Composable
private fun LineChart(scoreList: List<ScoreItem>) {
    val modelProducer = remember { CartesianChartModelProducer() }
    // Same update rule as ColumnChart: only a non-empty list replaces the model.
    LaunchedEffect(scoreList) {
        if (scoreList.isNotEmpty()) {
            modelProducer.runTransaction {
                lineSeries {
                    series(scoreList.map { it.rate.toDouble() })
                }
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.81111111f).padding(horizontal = 15.dp)
    ) {
        if (scoreList.isEmpty()) {
            EmptyView()
        } else {
            CartesianChartHost(
                chart = rememberCartesianChart(
                    rememberLineCartesianLayer(
                        LineCartesianLayer.LineProvider.series(
                            LineCartesianLayer.rememberLine(
                                fill = LineCartesianLayer.LineFill.single(lineFill),
                                stroke = LineCartesianLayer.LineStroke.Continuous(1.dp),
                                pointConnector = LineCartesianLayer.PointConnector.cubic(),
                                pointProvider = LineCartesianLayer.PointProvider.single(
                                    LineCartesianLayer.Point(
                                        rememberShapeComponent(
                                            fill = lineFill,
                                            shape = CircleShape,
                                            margins = Insets(2.dp),
                                            strokeFill = whiteFill,
                                            strokeThickness = 2.dp
                                        )
                                    )
                                )
                            ),
                        ),
                        rangeProvider = RangeProvider,
                    ),
                    startAxis = VerticalAxis.rememberStart(
                        line = null,
                        label = rememberAxisLabelComponent(lineCount = 6),
                        valueFormatter = remember {
                            // Same y formatter as ColumnChart, remembered so the instance survives
                            // recompositions.
                            ChartYFormatter.formatter()
                        },
                        tick = null,
                        guideline = rememberAxisGuidelineComponent(fill = guidelineFill)
                    ),
                    bottomAxis = HorizontalAxis.rememberBottom(
                        line = rememberAxisLineComponent(fill = guidelineFill),
                        label = null,
                        tick = null,
                        guideline = null
                    )
                ),
                modelProducer = modelProducer
            )
        }
    }
}

/**
 * Header row with an icon, the title and a collapse/expand toggle that the weighted spacer pushes
 * to the end.
 */
@Composable
private fun CardTitle(
    expanded: Boolean,
    onClickExpand: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(45.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(Res.drawable.record_chart),
            modifier = Modifier.size(16.dp)
        )

        Text(
            "成绩折线图",
            color = appTheme.textColor.blackWhite,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        Spacer(Modifier.weight(1f))

        // Only this inner row is clickable, so taps on the icon or the title do not toggle the
        // card.
        Row(
            modifier = Modifier.onClick {
                onClickExpand()
            },
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Label and arrow both follow expanded: the collapse text with the up arrow while
            // open, and the expand text with the down arrow while closed.
            Text(
                text = if (expanded) "收起" else "展开",
                color = PreduColor.gray99,
                fontSize = 12.sp
            )

            Image(
                painterResource(if (expanded) Res.drawable.record_up else Res.drawable.record_down),
                Modifier.size(18.dp)
            )
        }
    }
}
