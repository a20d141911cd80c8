/*
 * Turns a per-node content-type function into an index-based one by reading items at the given
 * index.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node

class CampusPopBranchGridTypeAt(
    private val contentType: (Node) -> Any?,
    private val items: List<Node>
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
