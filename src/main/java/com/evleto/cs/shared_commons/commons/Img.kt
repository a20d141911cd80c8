/*
 * Serializable image record; name is left out of the serialized form and decodes as empty.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Img(
    var url: String,
    val size: Long = 0,
    val updateTime: String = "",
    @Transient val name: String = ""
) {
    /**
     * True when url equals the value createAdd sets.
     */
    fun isAdd() = url == "add"

    companion object {
        fun createAdd() = Img("add")
    }
}
