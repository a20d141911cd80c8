// Stand-in for Vico multiplatform's components (not served here): shapes, lines and text styles,
// drawn on a Compose DrawScope.
package com.patrykandpatrick.vico.multiplatform.common.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.multiplatform.common.Fill
import com.patrykandpatrick.vico.multiplatform.common.Insets
import com.patrykandpatrick.vico.multiplatform.common.vicoTheme

/** A [shape] filled with [fill], inset by [margins], with an optional outline of [strokeThickness]. */
class ShapeComponent(
    val fill: Fill,
    val shape: Shape,
    val margins: Insets = Insets(0.dp),
    val strokeFill: Fill? = null,
    val strokeThickness: Dp = 0.dp,
) {
    /** Draws the shape in the square of side [size] centred on [center]. */
    internal fun draw(scope: DrawScope, center: Offset, size: Dp) = with(scope) {
        val side = (size - margins.all * 2).toPx().coerceAtLeast(0f)
        val outline = shape.createOutline(Size(side, side), layoutDirection, this)
        translate(center.x - side / 2, center.y - side / 2) {
            drawOutline(outline, fill.color)
            if (strokeFill != null && strokeThickness > 0.dp) {
                drawOutline(outline, strokeFill.color, style = Stroke(strokeThickness.toPx()))
            }
        }
    }
}

/** A straight line of [thickness] (axis lines, ticks and guidelines). */
class LineComponent(val fill: Fill, val thickness: Dp = 1.dp)

/** How a chart's text is set. */
class TextComponent(val style: TextStyle, val lineCount: Int = 1)

@Composable
fun rememberShapeComponent(
    fill: Fill,
    shape: Shape,
    margins: Insets = Insets(0.dp),
    strokeFill: Fill? = null,
    strokeThickness: Dp = 0.dp,
): ShapeComponent = remember(fill, shape, margins, strokeFill, strokeThickness) {
    ShapeComponent(fill, shape, margins, strokeFill, strokeThickness)
}

@Composable
fun rememberTextComponent(
    style: TextStyle = TextStyle(color = vicoTheme.textColor, fontSize = 12.sp),
    lineCount: Int = 1,
): TextComponent = remember(style, lineCount) { TextComponent(style, lineCount) }
