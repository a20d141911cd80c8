/*
 * Holds serializable personal profile fields with string defaults; contract display depends on the
 * contract text being non-blank.
 */
package com.evleto.cs.shared_commons.ui.personal

import kotlinx.serialization.Serializable

@Serializable
data class PersonalInfo(
    val name: String = "未知",
    val openNotify: String = "未知", //是否开启通知
    val content: String = "未知",
    val schoolName: String = "未知",
    val contract: String = "",
){
    /**
     * Returns false for an empty or whitespace-only contract, including the empty default.
     */
    internal fun showContract() = contract.isNotBlank()
}
