package com.evleto.cs.shared_student.ui.points

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes, as zero or empty text.
 */
@Serializable
data class RewardDetails(
    val balance: Long = 0L,
    val changeBalance: Long = 0L,
    val changePoint: Long = 0L,
    val count: Long = 0L,
    val locked: Long = 0L,
    val lockDesc: String = "",
    val changeRule: String = "",
) {
    // Lock description, shown when locked or when unlocked without any point change
    val tip: String
        get() = if (locked == 1L || (locked == 0L && changePoint == 0L)) lockDesc else ""
}
