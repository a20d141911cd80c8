package com.evleto.cs.shared_commons.weight.watermark

/**
 * 水印密度级别
 */
enum class WatermarkDensity {
    /**
     * Ordered from sparsest to densest, so ordinal grows with density.
     */
    LOW,     // 低密度
    MEDIUM,  // 中等密度
    HIGH     // 高密度
}
