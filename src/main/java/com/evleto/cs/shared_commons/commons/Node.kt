/*
 * Serializable tree node: a code, a value and nested child nodes, all defaulting to empty.
 */
package com.evleto.cs.shared_commons.commons

import kotlinx.serialization.Serializable

@Serializable
data class Node(val code: String = "",
                val value: String = "",
                val children: List<Node> = mutableListOf())
