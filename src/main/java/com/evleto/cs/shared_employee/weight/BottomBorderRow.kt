/*
 * Lays out children in a start- and top-aligned row, then draws a 1-pixel green line along the
 * row's bottom edge on top of them.
 */
package com.evleto.cs.shared_employee.weight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Paint

import com.evleto.cs.shared_commons.theme.PreduColor

@Composable
fun BottomBorderRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row (
        modifier = modifier.drawWithContent {
            // Children are drawn first so the line painted afterwards stays visible over any child
            // that reaches the bottom edge.
            drawContent()
            // 在 Canvas 上绘制底部直线
            drawContext.canvas.run {
                // Both ends use y = size.height, the bottom boundary, so half of the centered
                // 1-pixel stroke falls below the row's bounds.
                drawLine(
                    p1 = Offset(0f, size.height),
                    p2 = Offset(size.width, size.height),
                    paint = Paint().apply {
                        this.color = PreduColor.green2B
                        this.strokeWidth = 1f
                        this.isAntiAlias = true
                    }
                )
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = content
    )
}
