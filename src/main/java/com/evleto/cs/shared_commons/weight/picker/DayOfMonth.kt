package com.evleto.cs.shared_commons.weight.picker

/**
 * Day of month
 */
private data class DayOfMonth(
    val text: String,
    val value: Int,
    val index: Int,
) {
}
