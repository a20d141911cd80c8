// Stand-in for Vico multiplatform (com.patrykandpatrick.vico:multiplatform), which is not served
// here (the served compose-android 3.x needs Compose 1.10 at run time): fills, insets, legend
// items, the horizontal legend and the theme's colours.
package com.patrykandpatrick.vico.multiplatform.common

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.patrykandpatrick.vico.multiplatform.common.component.ShapeComponent
import com.patrykandpatrick.vico.multiplatform.common.component.TextComponent
import com.patrykandpatrick.vico.multiplatform.common.data.ExtraStore

/** A solid colour that lines, shapes and axes are painted with. */
class Fill(val color: Color)

/** Space around a component, the same on every side. */
class Insets(val all: Dp)

/** One legend entry: an icon and its label. */
class LegendItem(val icon: ShapeComponent, val labelComponent: TextComponent, val label: CharSequence)

/** A legend laid out in a row under the chart; [items] builds the entries from the model's extras. */
class Legend internal constructor(internal val items: MutableList<LegendItem>.(ExtraStore) -> Unit)

@Composable
fun rememberHorizontalLegend(items: MutableList<LegendItem>.(ExtraStore) -> Unit): Legend =
    remember(items) { Legend(items) }

/** The colours a chart falls back on, for the light and the dark system theme. */
data class DefaultColors(
    val cartesianLayerColors: List<Color>,
    val lineColor: Color,
    val textColor: Color,
    val bullishColor: Color,
    val neutralColor: Color,
    val bearishColor: Color,
) {
    companion object {
        val Light = DefaultColors(
            listOf(Color(0xFF787878), Color(0xFF5A5A5A), Color(0xFF383838)),
            Color(0x47000000), Color(0xDE000000), Color(0xFF0AC285), Color(0xFF787878), Color(0xFFE8304F),
        )
        val Dark = DefaultColors(
            listOf(Color(0xFFCACACA), Color(0xFFA8A8A8), Color(0xFF888888)),
            Color(0xFF555555), Color(0xFFFFFFFF), Color(0xFF0AC285), Color(0xFFCACACA), Color(0xFFE8304F),
        )
    }
}

@Composable
fun getDefaultColors(): DefaultColors = if (isSystemInDarkTheme()) DefaultColors.Dark else DefaultColors.Light

data class VicoTheme(
    val candlestickCartesianLayerColors: CandlestickCartesianLayerColors,
    val columnCartesianLayerColors: List<Color>,
    val lineCartesianLayerColors: List<Color>,
    val lineColor: Color,
    val textColor: Color,
) {
    data class CandlestickCartesianLayerColors(val bullish: Color, val neutral: Color, val bearish: Color) {
        companion object {
            fun fromDefaultColors(defaultColors: DefaultColors) = CandlestickCartesianLayerColors(
                defaultColors.bullishColor, defaultColors.neutralColor, defaultColors.bearishColor
            )
        }
    }
}

/** The theme charts take their default colours from: the default colours of the system theme. */
val vicoTheme: VicoTheme
    @Composable get() {
        val colors = getDefaultColors()
        return remember(colors) {
            VicoTheme(
                VicoTheme.CandlestickCartesianLayerColors.fromDefaultColors(colors),
                colors.cartesianLayerColors, colors.cartesianLayerColors, colors.lineColor, colors.textColor
            )
        }
    }
