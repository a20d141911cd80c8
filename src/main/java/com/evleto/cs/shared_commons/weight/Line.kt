/*
 * Draws thin separators and dashed outlines with Compose. The dashed line and the dashed border
 * turn their Dp sizes into pixels inside the draw scope. Each then builds a dash path effect from
 * alternating on and off lengths before drawing a single line or rounded rectangle.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme

@Composable
fun HorizontalLine(
    color: Color = appTheme.bgColor.line
) {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = color
    )
}

/**
 * How wide and tall the line can be comes from `modifier`. By default it fills the available
 * height.
 */
@Composable
fun VerticalDashedLine(
    modifier: Modifier = Modifier.fillMaxHeight(),
    color: Color = PreduColor.green2B,
    strokeWidth: Dp = 1.dp,
    dashHeight: Dp = 2.dp,
    gapHeight: Dp = 2.dp,
) {
    Canvas(modifier = modifier) {
        // The intervals alternate dash and gap, starting with a dash because the phase is 0. For
        // example, the 2 dp defaults at density 2 give 4 px dashes separated by 4 px gaps.
        val dashEffect = PathEffect.dashPathEffect(intervals = floatArrayOf(dashHeight.toPx(), gapHeight.toPx()), phase = 0f)
        // The line sits at the horizontal center, so a wider modifier still draws only one line,
        // in the middle.
        val centerX = size.width / 2

        drawLine(
            color = color,
            start = Offset(centerX, 0f),
            end = Offset(centerX, size.height),
            strokeWidth = strokeWidth.toPx(),
            pathEffect = dashEffect,
        )
    }
}

/**
 * 通用虚线边框 Modifier
 *
 * 用法示例：
 * Modifier.dashedBorder(
 *     color = Color.Gray,
 *     strokeWidth = 1.dp,
 *     cornerRadius = 10.dp,
 *     dashLength = 4.dp,
 *     dashGap = 1.dp
 * )
 */
fun Modifier.dashedBorder(
    color: Color = PreduColor.green2B,
    strokeWidth: Dp = 1.dp,
    cornerRadius: Dp = 10.dp,
    dashLength: Dp = 4.dp,
    dashGap: Dp = 1.dp
): Modifier = this.then(
    Modifier.drawBehind {
        // The pixel conversion happens here because the `drawBehind` block runs with the layout's
        // density. The border is drawn before the content, so the content can cover it.
        drawDashedBorder(color, strokeWidth.toPx(), cornerRadius.toPx(), dashLength.toPx(), dashGap.toPx())
    }
)

private fun DrawScope.drawDashedBorder(
    color: Color,
    strokeWidth: Float,
    cornerRadius: Float,
    dashLength: Float,
    dashGap: Float
) {
    val pathEffect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(dashLength, dashGap),
        phase = 0f
    )

    // With no size given, the rectangle spans the whole drawing area. The stroke is centered on
    // the edge, so half its width lies outside the bounds.
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(cornerRadius),
        style = Stroke(
            width = strokeWidth,
            pathEffect = pathEffect
        )
    )
}
