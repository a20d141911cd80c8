/*
 * Serializable record holding a collect time, a file name and a tpCode, all as strings.
 */
package com.evleto.cs.shared_commons.ui.database

import kotlinx.serialization.Serializable

@Serializable
data class DataCollectItem(
    val collectTime: String,
    val fileName: String,
    val tpCode: String
)
