package com.evleto.cs.shared_commons.weight.picker

/**
 * Month
 */
private data class Month(
    val text: String,
    val value: Int,
    val index: Int,
) {
}
