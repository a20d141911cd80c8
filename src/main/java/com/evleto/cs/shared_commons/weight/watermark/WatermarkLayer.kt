/*
 * Tiles a text label, rotated, across the whole area it is given. The text is measured once with
 * the theme's watermark color and the config's font size. The Canvas then walks a grid: density
 * sets the column spacing and the measured text height sets the row spacing.
 */
package com.evleto.cs.shared_commons.weight.watermark

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer

import com.evleto.cs.shared_commons.theme.appTheme

@Composable
fun WatermarkLayer(
    string: String,
    modifier: Modifier = Modifier,
    config: WatermarkConfig
) {
    val measurer = rememberTextMeasurer()
    val result = measurer.measure(
        text = AnnotatedString(string),
        style = TextStyle(
            color = appTheme.textColor.watermarkLayer,
            fontSize = config.fontSize
        )
    )
    Canvas(modifier.fillMaxSize()) {
        // Width is split into 2, 4 or 6 columns. For example, 1080 px with LOW gives stepX 540, so
        // copies land at x 0 and 540.
        val stepX = when (config.density) {
            WatermarkDensity.LOW -> size.width / 2
            WatermarkDensity.MEDIUM -> size.width / 4
            WatermarkDensity.HIGH -> size.width / 6
        }

        // Rows are spaced at two and a half times the text height
        val stepY = result.size.height * 2.5
        // coerceAtLeast(1) keeps each step positive, because a zero step makes `step` throw.
        for (x in 0 until size.width.toInt() step stepX.toInt().coerceAtLeast(1)) {
            for (y in 0 until size.height.toInt() step stepY.toInt().coerceAtLeast(1)) {
                withTransform({
                    // Each copy rotates by config.angle degrees around its own top-left point, so
                    // it stays anchored to its grid cell.
                    rotate(config.angle, Offset(x.toFloat(), y.toFloat()))
                }) {
                    drawText(result, topLeft = Offset(x.toFloat(), y.toFloat()))
                }
            }
        }
    }
}
