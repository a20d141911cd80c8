/*
 * Serializable request pairing a channel with a push code, which SpUtils supplies at construction
 * when omitted.
 */
package com.evleto.cs.shared_commons.commons

import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.Serializable

@Serializable
data class UpdateTokenReq(
    val channel: String,
    val pushCode: String = SpUtils.getString("predu-pushCode","push_code")
)
