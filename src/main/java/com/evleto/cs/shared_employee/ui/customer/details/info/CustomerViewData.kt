/*
 * Holds the customer details as an immutable, serializable value. updateByInfo resolves raw codes
 * from CustomerInfo into DicBean entries from CustomerReqConfig, and toCallLogFilter turns the
 * phone settings into a CallLogFilter.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.weight.call.CallLogFilter
import kotlinx.serialization.Serializable

/**
 * The defaults (phoneStep 24, vt 60, offset 0, enabled) stay until updateByInfo copies values in.
 */
@Serializable
data class CustomerViewData(
    val customerCode: String = "",
    val customerStatus: DicBean = DicBean(),
    val customerName: String = "",
    val customerSource: DicBean = DicBean(),
    val gradeCode: DicBean = DicBean(),
    val phone: String = "",
    val phoneRel: DicBean = DicBean(),
    val schoolName: String = "",
    val note: String = "",
    val phoneStep: Int = 24,
    val vt: Int = 60,
    val offset: Int = 0,
    val enable : Boolean = true
) {
    /**
     * Each coded field is matched by code in its config list, and an unmatched code falls back to
     * an empty DicBean. enable is true only when canEdit equals 1, so 0 or 2 gives false.
     */
    fun updateByInfo(info: CustomerInfo, config: CustomerReqConfig): CustomerViewData {
        return copy(
            customerCode = info.customerCode,
            customerStatus = config.customerStatus.find { it.code == info.customerStatus } ?: DicBean(),
            customerName = info.customerName,
            customerSource = config.customerSource.find { it.code == info.customerSource } ?: DicBean(),
            gradeCode = config.grades.find { it.code == info.gradeCode } ?: DicBean(),
            phone = info.phone,
            phoneRel = config.customerRel.find { it.code == info.phoneRel } ?: DicBean(),
            schoolName = info.schoolName,
            note = info.note,
            phoneStep = info.phoneStep,
            vt = info.vt,
            offset = info.offset,
            enable = info.canEdit == 1
        )
    }

    /**
     * Only customerStatus changes, and an unknown code clears it to an empty DicBean.
     */
    fun updateByStatus(statusCode: String, config: CustomerReqConfig): CustomerViewData {
        return copy(
            customerStatus = config.customerStatus.find { it.code == statusCode } ?: DicBean()
        )
    }

    /**
     * vt becomes phoneVt, while the other three values pass through unchanged.
     */
    fun toCallLogFilter() = CallLogFilter(
        phone = phone,
        phoneStep = phoneStep,
        phoneVt = vt,
        offset = offset
    )
}
