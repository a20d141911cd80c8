/*
 * Adds "全部" entries to a three-level Node tree, at each level whose list holds other than exactly
 * one node, so a single choice gets no extra entry. An empty input returns an empty list. With two
 * top nodes, the result has three, led by a "全部" → "全部" → "全部" chain.
 */
package com.evleto.cs.shared_employee.ui.customer

import com.evleto.cs.shared_commons.commons.Node

interface CustomerViewModelHelper {
    fun addAllOptionToNodes(nodes: List<Node>): List<Node> {

        if (nodes.isEmpty()) {
            return emptyList()
        }

        // Only the outer list is copied. The children lists are cast and changed in place, so the
        // caller's nodes gain the entries too.
        val mList = nodes.toMutableList()

        mList.forEach {
            it.children.forEach { nodeList ->
                if (nodeList.children.size != 1) {
                    (nodeList.children as MutableList<Node>).add(0, Node("", "全部"))
                }
            }

            if (it.children.size != 1) {
                (it.children as MutableList<Node>).add(0, Node("", "全部", mutableListOf(Node("", "全部"))))
            }
        }

        if (mList.size != 1) {
            mList.add(
                0,
                Node(
                    "", "全部", mutableListOf(
                        Node("", "全部", mutableListOf(Node("", "全部")))
                    )
                )
            )
        }

        return mList
    }
}
