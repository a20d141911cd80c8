/*
 * Holds one serializable list row for a retired student; defaults let absent keys decode, and the
 * helpers pick which optional values to show and build the deadline label.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import kotlinx.serialization.Serializable

@Serializable
data class RetiredResItem(
    val counselorName: String = "",
    val diff: Int = -1,
    val fee: String = "",
    val gradeName: String = "",
    val lastFeeType: String = "",
    val name: String = "",
    val offDay: Int? = 0,
    val offDayName: String = "",
    val statusDate: String = "",
    val studentId: String = "",
    val times: String = "",
    val upFinish: String = "",
    val visitCount: String = "",
    val visitType: String = "",
    val visitTypeName: String = "",
    val xgsName: String = "",
    val statusDateLocal: String? = null,
    val callStatus: String = "",
) {
    fun isWarning(): Boolean {
        // Only visitType "061", "063" and "065" count as warnings.
        return visitType in listOf("061", "063", "065")
    }

    fun showFee(): Boolean {
        return fee.isNotBlank()
    }

    fun showTimes(): Boolean {
        return times.isNotBlank()
    }

    fun showXgsName(): Boolean {
        return xgsName.isNotBlank()
    }

    fun showOffDay(): Boolean {
        // offDay defaults to 0, so it shows unless explicitly null.
        return offDay != null
    }

    private fun diffStr(): String {
        // Negative diff (default -1) drops the day count; diff 3 gives "回访期限：3天".
        return if (diff < 0) "回访期限：" else "回访期限：${diff}天"
    }

    fun getStatusDateStr(): String {
        // A non-blank statusDateLocal wins; otherwise warning rows show statusDate and the rest
        // fall back to diffStr().
        return if (statusDateLocal.isNullOrBlank()) if (isWarning()) "归公期限：$statusDate" else diffStr() else "回访期限：$statusDateLocal"
    }
}
