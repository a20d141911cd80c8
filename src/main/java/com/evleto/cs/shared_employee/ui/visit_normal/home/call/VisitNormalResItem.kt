/*
 * Holds one visit record decoded with kotlinx.serialization and turns it into a CallLogFilter. The
 * filter gets smstel, a fixed 24, vt, offset, and a flag that is 1 for any callSetting other than
 * "0".
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import com.evleto.cs.shared_commons.weight.call.CallLogFilter
import kotlinx.serialization.Serializable

/**
 * Only offset and callStatus have defaults, so input may leave them out; any other missing field
 * makes decoding fail.
 */
@Serializable
data class VisitNormalResItem(
    val courseTime: String,
    val campusName: String,
    val visitTypeName: String,
    val employeeName: String,
    val fee: String,
    val gradeCode: String,
    val gradeName: String,
    val name: String,
    val smstel: String,
    val studentId: String,
    val times: String,
    val visitTime: String,
    val visitType: String,
    val vt: Int,
    val offset: Int = 0,
    val call: Int,
    val callSetting: String,
    val record: Int,
    val point: String,
    val callStatus: String = "",
) {
    /**通话记录的过滤条件*/
    fun createCallLogFilter(): CallLogFilter = CallLogFilter(
        smstel,
        24,
        vt,
        offset,
        if (callSetting != "0") 1 else 0
    )
}
