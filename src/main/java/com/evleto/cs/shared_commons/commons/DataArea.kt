/*
 * Serializable area that flattens itself and its children into dictionary entries.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

/**
 * 地区
 */
@Serializable
data class DataArea(
    val code: String, val value: String, val children: List<DicBean>
) {
    fun toDicList(): List<DicBean> {
        // Self first, then children in order; no children gives one entry.
        return listOf(DicBean(code = code, value = value)).plus(children.map {
            DicBean(code = it.code, value = it.value)
        })

    }
}
