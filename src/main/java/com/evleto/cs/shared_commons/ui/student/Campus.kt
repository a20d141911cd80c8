/*
 * Serializable campus record that Branch.toNode turns into a child Node.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node
import kotlinx.serialization.Serializable

@Serializable
data class Campus(
    val campusId: String, val campusName: String
){
    /**
     * Only code and value are set here.
     */
    fun toNode() = Node(
        code = campusId,
        value = campusName
    )
}
