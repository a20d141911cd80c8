/*
 * Serializable record of one collected training entry; only collectName is nullable, defaulting to
 * an empty string.
 */
package com.evleto.cs.shared_commons.ui.training.collect

import kotlinx.serialization.Serializable

@Serializable
class TrainCollectItem(
    val collect: String,
    val collectName: String? = "",
    val collectTime: String,
    val detailId: String,
    val mpId: String,
    val trainType: String,
    val trainTypeName: String,
    )
