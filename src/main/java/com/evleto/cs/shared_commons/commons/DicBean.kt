/*
 * Serializable code/value pair used as a dictionary entry.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

/**
 * 字典类
 */
@Serializable
data class DicBean(
    val code: String = "",
    val value: String = ""
){
    companion object{
        /**
         * Sets only the value; code is left empty.
         */
        fun create(value: String = ""): DicBean {
            return DicBean(code = "", value = value)
        }
    }
}
