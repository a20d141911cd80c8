/*
 * Turns a per-node key function into an index-based one by looking the node up in items.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node

class CampusPopBranchGridKeyAt(private val key: (Node) -> Any, private val items: List<Node>) : (Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
