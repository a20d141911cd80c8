// Stand-in for Vico multiplatform's line layer (not served here): how each series' line, stroke,
// curve and points look; the chart host draws them.
package com.patrykandpatrick.vico.multiplatform.cartesian.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.multiplatform.common.Fill
import com.patrykandpatrick.vico.multiplatform.common.component.ShapeComponent

class LineCartesianLayer internal constructor(
    internal val lineProvider: LineProvider,
    internal val rangeProvider: CartesianLayerRangeProvider,
) {
    /** Gives series i the line i (cycling when there are more series than lines). */
    class LineProvider private constructor(internal val lines: List<Line>) {
        internal fun getLine(seriesIndex: Int) = lines[seriesIndex % lines.size]

        companion object {
            fun series(vararg lines: Line) = LineProvider(lines.toList())
            fun series(lines: List<Line>) = LineProvider(lines)
        }
    }

    class Line internal constructor(
        internal val fill: LineFill,
        internal val stroke: LineStroke,
        internal val pointConnector: PointConnector,
        internal val pointProvider: PointProvider?,
    )

    class LineFill private constructor(internal val fill: Fill) {
        companion object {
            fun single(fill: Fill) = LineFill(fill)
        }
    }

    sealed class LineStroke(internal val thickness: Dp) {
        /** A solid line of [thickness]. */
        class Continuous(thickness: Dp) : LineStroke(thickness)
    }

    /** Joins consecutive points by cubic curves; 0 [curvature] gives straight segments. */
    class PointConnector private constructor(internal val curvature: Float) {
        companion object {
            fun cubic(curvature: Float = 0.5f) = PointConnector(curvature)
        }
    }

    class PointProvider private constructor(internal val point: Point) {
        companion object {
            fun single(point: Point) = PointProvider(point)
        }
    }

    /** A marker drawn at each point: [component] in a square of side [size]. */
    class Point(internal val component: ShapeComponent, internal val size: Dp = 16.dp)

    companion object
}

@Composable
fun LineCartesianLayer.Companion.rememberLine(
    fill: LineCartesianLayer.LineFill,
    stroke: LineCartesianLayer.LineStroke = LineCartesianLayer.LineStroke.Continuous(2.dp),
    pointConnector: LineCartesianLayer.PointConnector = LineCartesianLayer.PointConnector.cubic(),
    pointProvider: LineCartesianLayer.PointProvider? = null,
): LineCartesianLayer.Line = remember(fill, stroke, pointConnector, pointProvider) {
    LineCartesianLayer.Line(fill, stroke, pointConnector, pointProvider)
}

@Composable
fun rememberLineCartesianLayer(
    lineProvider: LineCartesianLayer.LineProvider,
    rangeProvider: CartesianLayerRangeProvider = CartesianLayerRangeProvider.fixed(),
): LineCartesianLayer = remember(lineProvider, rangeProvider) { LineCartesianLayer(lineProvider, rangeProvider) }
