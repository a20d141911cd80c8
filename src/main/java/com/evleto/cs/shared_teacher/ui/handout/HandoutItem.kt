/*
 * Serializable record of one handout entry; size and update time are kept as plain strings.
 */
package com.evleto.cs.shared_teacher.ui.handout

import kotlinx.serialization.Serializable

@Serializable
data class HandoutItem(
    val fileName: String,
    val lnCode: String,
    val pathName: String,
    val size: String,
    val updateTime: String,
    val url: String,
)
