/*
 * Holds the font size, rotation angle and density level for drawing a watermark; default() simply
 * returns an instance built from the constructor defaults.
 */
package com.evleto.cs.shared_commons.weight.watermark

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 水印配置
 */
data class WatermarkConfig(
    val fontSize: TextUnit = 20.sp,
    val angle: Float = -30f,                          //旋转角度
    val density: WatermarkDensity = WatermarkDensity.HIGH
) {
    companion object {
        fun default() = WatermarkConfig()
    }
}
