/*
 * Handles a war zone click by selecting it. Its first child becomes the current branch, and that
 * child's first child becomes the current campus.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.runtime.MutableState
import com.evleto.cs.shared_commons.commons.Node

internal class CampusPopWarZoneClick(
    private val currentWarZoneDelegate: MutableState<Node>,
    private val currentBranchDelegate: MutableState<Node>,
    private val currentCampusDelegate: MutableState<Node>
) : (Node) -> Unit {
    override operator fun invoke(warZone: Node) {
        currentWarZoneDelegate.value = warZone
        currentBranchDelegate.value = warZone
            .children
            .firstOrNull()
            ?: Node()
        // If the war zone or its first child has no children, a fresh Node() is used.
        currentCampusDelegate.value = warZone
            .children
            .firstOrNull()
            ?.children
            ?.firstOrNull()
            ?: Node()
    }
}
