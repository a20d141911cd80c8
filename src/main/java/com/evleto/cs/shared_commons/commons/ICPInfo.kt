/*
 * Serializable code and link strings, each falling back to a preset default.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class ICPInfo(
    val bkCode: String = "ICP备案号: 冀ICP备0000000000号-1A",
    val bkUrl: String = "https://beian.miit.gov.cn"
)
