// Stand-in for Vico multiplatform's axes (not served here): the start (left) and bottom axes, with
// their line, labels, ticks and guidelines, which the chart host draws.
package com.patrykandpatrick.vico.multiplatform.cartesian.axis

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.multiplatform.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.multiplatform.common.Fill
import com.patrykandpatrick.vico.multiplatform.common.component.LineComponent
import com.patrykandpatrick.vico.multiplatform.common.component.TextComponent
import com.patrykandpatrick.vico.multiplatform.common.vicoTheme

/** Labels values as plain numbers (no decimals for whole ones). */
private val decimalFormatter = CartesianValueFormatter { _, value, _ ->
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
}

open class Axis(
    val line: LineComponent?,
    val label: TextComponent?,
    val valueFormatter: CartesianValueFormatter,
    val tick: LineComponent?,
    val guideline: LineComponent?,
) {
    /**
     * In this stub the only position is the start vertical one; Vico's Axis.Position also has an
     * end vertical position and top and bottom horizontal positions.
     */
    sealed class Position {
        sealed class Vertical : Position() {
            object Start : Vertical()
        }
    }
}

class VerticalAxis(
    line: LineComponent?, label: TextComponent?, valueFormatter: CartesianValueFormatter,
    tick: LineComponent?, guideline: LineComponent?,
) : Axis(line, label, valueFormatter, tick, guideline) {
    companion object {
        /**
         * This stub's default formatter prints whole values without decimals and other values in
         * full Double form. Vico's default decimal formatter rounds to at most two decimals.
         */
        @Composable
        fun rememberStart(
            line: LineComponent? = rememberAxisLineComponent(),
            label: TextComponent? = rememberAxisLabelComponent(),
            valueFormatter: CartesianValueFormatter = decimalFormatter,
            tick: LineComponent? = rememberAxisLineComponent(),
            guideline: LineComponent? = rememberAxisGuidelineComponent(),
        ): VerticalAxis = remember(line, label, valueFormatter, tick, guideline) {
            VerticalAxis(line, label, valueFormatter, tick, guideline)
        }
    }
}

class HorizontalAxis(
    line: LineComponent?, label: TextComponent?, valueFormatter: CartesianValueFormatter,
    tick: LineComponent?, guideline: LineComponent?,
) : Axis(line, label, valueFormatter, tick, guideline) {
    companion object {
        @Composable
        fun rememberBottom(
            line: LineComponent? = rememberAxisLineComponent(),
            label: TextComponent? = rememberAxisLabelComponent(),
            valueFormatter: CartesianValueFormatter = decimalFormatter,
            tick: LineComponent? = rememberAxisLineComponent(),
            guideline: LineComponent? = rememberAxisGuidelineComponent(),
        ): HorizontalAxis = remember(line, label, valueFormatter, tick, guideline) {
            HorizontalAxis(line, label, valueFormatter, tick, guideline)
        }
    }
}

@Composable
fun rememberAxisLineComponent(fill: Fill = Fill(vicoTheme.lineColor)): LineComponent =
    remember(fill) { LineComponent(fill, 1.dp) }

@Composable
fun rememberAxisGuidelineComponent(fill: Fill = Fill(vicoTheme.lineColor)): LineComponent =
    remember(fill) { LineComponent(fill, 1.dp) }

@Composable
fun rememberAxisLabelComponent(
    style: TextStyle = TextStyle(color = vicoTheme.textColor, fontSize = 12.sp),
    lineCount: Int = 1,
): TextComponent = remember(style, lineCount) { TextComponent(style, lineCount) }
