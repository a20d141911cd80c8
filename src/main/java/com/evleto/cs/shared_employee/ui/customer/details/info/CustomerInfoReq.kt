/*
 * Builds a serializable customer request from customer view data. Coded fields are reduced to
 * their code strings, and any missing value becomes an empty string.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import kotlinx.serialization.Serializable

@Serializable
data class CustomerInfoReq(
    val customerCode: String = "",
    val customerName: String,
    val customerSource: String,
    val customerStatus: String,
    val gradeCode: String,
    val phone: String,
    val phoneRel: String,
    val schoolName: String,
    val note: String,
) {
    companion object {
        /**
         * A null info yields a request with every field empty. A non-null info with a null
         * customerSource still works and gives customerSource as an empty string.
         */
        fun create(info: CustomerViewData?): CustomerInfoReq  = info.run {
            val customerCode = this?.customerCode ?: ""
            val customerName = this?.customerName ?: ""
            val customerSource = this?.customerSource?.code ?: ""
            val customerStatus = this?.customerStatus?.code ?: ""
            val gradeCode = this?.gradeCode?.code ?: ""
            val phone = this?.phone ?: ""
            val phoneRel = this?.phoneRel?.code ?: ""
            val schoolName = this?.schoolName ?: ""
            val note = this?.note ?: ""
            CustomerInfoReq(
                customerCode = customerCode,
                customerName = customerName,
                customerSource = customerSource,
                customerStatus = customerStatus,
                gradeCode = gradeCode,
                phone = phone,
                phoneRel = phoneRel,
                schoolName = schoolName,
                note = note,
            )
        }
    }
}
