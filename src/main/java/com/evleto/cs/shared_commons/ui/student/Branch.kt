/*
 * Models a serializable branch with its campuses, convertible to a Node tree.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node
import kotlinx.serialization.Serializable

@Serializable
data class Branch(
    val branchId: String,
    val branchName: String,
    val campuses: List<Campus>
){
    /**
     * Campus nodes become this node's children, in list order.
     */
    fun toNode() = Node(
        code = branchId, value = branchName, children = campuses.map { it.toNode() }.toMutableList()
    )
}
