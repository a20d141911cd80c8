/*
 * Serializable zone of branches that turns into a Node tree: zone id and name on top, one child
 * node per branch.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node
import kotlinx.serialization.Serializable

@Serializable
data class WarZone(
    val branches: List<Branch>,
    val zoneId: String,
    val zoneName: String
){
    fun toNode(): Node{
        val childList = branches.map {
            it.toNode()
        }.toMutableList()
        return Node(zoneId, zoneName, childList)
    }
}
