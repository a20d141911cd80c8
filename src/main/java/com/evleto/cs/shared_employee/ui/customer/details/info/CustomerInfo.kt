/*
 * Holds one customer's detail fields as an immutable record that kotlinx.serialization can encode
 * and decode.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import kotlinx.serialization.Serializable

/**
 * When decoding, absent vt, offset and phoneStep take 60, 0 and 24; every other field has no
 * default, so input lacking one fails to decode.
 */
@Serializable
data class CustomerInfo(
    val canEdit: Int,
    val customerCode: String,
    val customerName: String,
    val customerSource: String,
    val customerStatus: String,
    val gradeCode: String,
    val phone: String,
    val phoneRel: String,
    val schoolName: String,
    val note: String,
    val enableTrack: Int,
    val vt: Int = 60,
    val offset: Int = 0 ,
    val phoneStep: Int = 24,
)
