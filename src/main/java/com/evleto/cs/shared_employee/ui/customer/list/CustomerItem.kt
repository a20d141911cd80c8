/*
 * Serializable customer entry whose helpers prefix its fields with fixed labels, passing the phone
 * through a shared display formatter.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import com.evleto.cs.shared_commons.utils.toPhoneDisplayString
import kotlinx.serialization.Serializable

@Serializable
data class CustomerItem(
    val canMove: Int = 0,
    val customerCode: String,
    val customerName: String,
    val diff: String = "",
    val diffColor: String = "",
    val gradeName: String,
    val lastVisit: String = "",
    val phone: String,
    val top: String,
    val currentStatus: String = ""
) {
    fun isTop(): Boolean {
        // Only the exact string "1" counts as top; every other value, including empty, yields
        // false.
        return top == "1"
    }

    fun getPhoneStr(): String {
        return "联系方式：" + phone.toPhoneDisplayString()
    }

    fun getDiffVisitStr(): String {
        // diff defaults to empty, so the label can appear alone.
        return "限期跟踪：" + diff
    }

    fun getStatusStr(): String {
        return "当前状态：" + currentStatus
    }
}
