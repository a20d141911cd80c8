// Stand-in for Vico multiplatform's cartesian chart (not served here; the served compose-android
// 3.x needs Compose 1.10 at run time): the chart host draws the model's series as lines with their
// points on a Compose Canvas, with the start and bottom axes, and the legend in a row beneath.
package com.patrykandpatrick.vico.multiplatform.cartesian

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.Axis
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.multiplatform.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.multiplatform.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.multiplatform.common.Legend
import com.patrykandpatrick.vico.multiplatform.common.LegendItem
import com.patrykandpatrick.vico.multiplatform.common.component.LineComponent
import kotlin.math.max
import kotlin.math.min

/** What value formatters get while the chart is measured. */
interface CartesianMeasuringContext

private object MeasuringContext : CartesianMeasuringContext

/** The vertical axis is split into this many steps, a guideline and a label at each. */
private const val Y_STEPS = 5

/**
 * This stub holds exactly one line layer and only start and bottom axes; Vico's CartesianChart
 * takes any number of layers, such as column and candlestick layers, and also top and end axes and
 * a marker.
 */
class CartesianChart internal constructor(
    internal val layer: LineCartesianLayer,
    internal val startAxis: VerticalAxis?,
    internal val bottomAxis: HorizontalAxis?,
    internal val legend: Legend?,
) {
    /** The x and y ranges of [model], after the layer's range provider. */
    internal fun ranges(model: CartesianChartModel): Pair<ClosedFloatingPointRange<Double>, ClosedFloatingPointRange<Double>> {
        val points = model.series.flatten()
        val range = layer.rangeProvider
        val minX = range.minX ?: points.minOfOrNull { it.first } ?: 0.0
        val maxX = range.maxX ?: points.maxOfOrNull { it.first } ?: 0.0
        val minY = range.minY ?: min(0.0, points.minOfOrNull { it.second } ?: 0.0)
        var maxY = range.maxY ?: max(0.0, points.maxOfOrNull { it.second } ?: 0.0)
        if (maxY <= minY) maxY = minY + 1
        return minX..max(minX, maxX) to minY..maxY
    }

    private fun Axis?.formatted(value: Double, position: Axis.Position.Vertical?) =
        this?.valueFormatter?.format(MeasuringContext, value, position)?.toString() ?: value.toString()

    /** The plotted points in words, each series as "x: y" pairs in the axes' own formats. */
    internal fun describe(model: CartesianChartModel) = model.series.joinToString("; ") { series ->
        series.joinToString(", ") { (x, y) ->
            "${bottomAxis.formatted(x, null)}: ${startAxis.formatted(y, Axis.Position.Vertical.Start)}"
        }
    }

    internal fun draw(scope: DrawScope, model: CartesianChartModel, measurer: TextMeasurer) = with(scope) {
        val (xRange, yRange) = ranges(model)
        // In this stub the y axis always has Y_STEPS equal steps, whatever the height; Vico's
        // vertical axis leaves this to its item placer, which fits the number of labels to the
        // space.
        val yValues = (0..Y_STEPS).map { yRange.start + (yRange.endInclusive - yRange.start) * it / Y_STEPS }
        val xValues = model.series.flatten().map { it.first }.distinct().sorted()
        val yLabels = startAxis?.label?.let { text ->
            yValues.map { measurer.measure(startAxis.formatted(it, Axis.Position.Vertical.Start), text.style, maxLines = text.lineCount) }
        }.orEmpty()
        val xLabels = bottomAxis?.label?.let { text ->
            xValues.map { measurer.measure(bottomAxis.formatted(it, null), text.style, maxLines = text.lineCount) }
        }.orEmpty()
        val gap = 4.dp.toPx()
        val tickLength = if (bottomAxis?.tick != null) 4.dp.toPx() else 0f
        val left = (yLabels.maxOfOrNull { it.size.width + gap } ?: 0f) + (startAxis?.line?.thickness?.toPx() ?: 0f)
        val top = (yLabels.maxOfOrNull { it.size.height } ?: 0) / 2f
        val bottom = size.height - tickLength - (xLabels.maxOfOrNull { it.size.height + gap } ?: 0f)
        val right = size.width
        // Each x value gets an equal slot across the width, its point in the slot's middle.
        val slots = xRange.endInclusive - xRange.start + 1
        fun xAt(x: Double) = left + ((x - xRange.start + 0.5) / slots * (right - left)).toFloat()
        fun yAt(y: Double) = bottom - ((y - yRange.start) / (yRange.endInclusive - yRange.start) * (bottom - top)).toFloat()
        fun line(component: LineComponent, from: Offset, to: Offset) =
            drawLine(component.fill.color, from, to, component.thickness.toPx())

        yValues.forEachIndexed { i, y ->
            startAxis?.guideline?.let { line(it, Offset(left, yAt(y)), Offset(right, yAt(y))) }
            yLabels.getOrNull(i)?.let { drawText(it, topLeft = Offset(left - gap - it.size.width, yAt(y) - it.size.height / 2f)) }
        }
        startAxis?.line?.let { line(it, Offset(left, top), Offset(left, bottom)) }
        bottomAxis?.line?.let { line(it, Offset(left, bottom), Offset(right, bottom)) }
        xValues.forEachIndexed { i, x ->
            bottomAxis?.guideline?.let { line(it, Offset(xAt(x), top), Offset(xAt(x), bottom)) }
            bottomAxis?.tick?.let { line(it, Offset(xAt(x), bottom), Offset(xAt(x), bottom + tickLength)) }
            xLabels.getOrNull(i)?.let { drawText(it, topLeft = Offset(xAt(x) - it.size.width / 2f, bottom + tickLength + gap)) }
        }
        model.series.forEachIndexed { i, series ->
            val style = layer.lineProvider.getLine(i)
            val points = series.map { (x, y) -> Offset(xAt(x), yAt(y)) }
            val path = Path()
            points.forEachIndexed { j, p ->
                if (j == 0) {
                    path.moveTo(p.x, p.y)
                } else {
                    val dx = (p.x - points[j - 1].x) * style.pointConnector.curvature
                    path.cubicTo(points[j - 1].x + dx, points[j - 1].y, p.x - dx, p.y, p.x, p.y)
                }
            }
            drawPath(path, style.fill.fill.color, style = Stroke(style.stroke.thickness.toPx()))
            style.pointProvider?.point?.let { point -> points.forEach { point.component.draw(this, it, point.size) } }
        }
    }
}

@Composable
fun rememberCartesianChart(
    layer: LineCartesianLayer,
    startAxis: VerticalAxis? = null,
    bottomAxis: HorizontalAxis? = null,
    legend: Legend? = null,
): CartesianChart = remember(layer, startAxis, bottomAxis, legend) { CartesianChart(layer, startAxis, bottomAxis, legend) }

/** Shows [chart] with the model [modelProducer] holds; nothing until its first transaction. */
@Composable
fun CartesianChartHost(chart: CartesianChart, modelProducer: CartesianChartModelProducer, modifier: Modifier = Modifier) {
    // In this stub nothing is composed before the producer's first transaction, not even the space
    // the modifier would take. Vico's host shows a placeholder while it waits and also supports
    // scrolling and zooming, which this stub does not.
    val model = modelProducer.model ?: return
    val measurer = rememberTextMeasurer()
    Column(modifier.fillMaxSize()) {
        Canvas(Modifier.fillMaxWidth().weight(1f), contentDescription = chart.describe(model)) {
            chart.draw(this, model, measurer)
        }
        chart.legend?.let { legend ->
            val items = mutableListOf<LegendItem>().apply { legend.items(this, model.extraStore) }
            Row(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            ) {
                items.forEach { item ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Canvas(Modifier.size(8.dp)) { item.icon.draw(this, center, 8.dp) }
                        BasicText(item.label.toString(), style = item.labelComponent.style, maxLines = item.labelComponent.lineCount)
                    }
                }
            }
        }
    }
}
