/*
 * Holds one record of five required, non-null text fields, compared by value.
 */
package com.evleto.cs.shared_commons.ui.database

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field is missing, since none has a default.
 */
@Serializable
data class DataItem(
    val collected: String,
    val extName: String,
    val fileName: String,
    val tpCode: String,
    val updateTime: String
)
