/*
 * Lays page content and a watermark on top of each other at full size. The watermark always uses
 * WatermarkConfig.default(), so callers can set only the text and not its size, angle or density.
 */
package com.evleto.cs.shared_commons.weight.watermark

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier


@Composable
fun WatermarkView(watermarkStr: String, content: @Composable ColumnScope.() -> Unit) {
    // A Box draws its children in order, so the Column comes first and WatermarkLayer paints over
    // it. Swapping the two would put the watermark under the page.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 下层：页面内容
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Content runs in a top-start Column, so callers can stack children directly inside
            // it.
            content()
        }

        // 上层：水印
        WatermarkLayer(
            string = watermarkStr,
            config = WatermarkConfig.default(),
            modifier = Modifier.fillMaxSize()
        )
    }
}
