/*
 * Handles a branch click by making it the current branch and picking its first child as the
 * current campus.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.runtime.MutableState
import com.evleto.cs.shared_commons.commons.Node

internal class CampusPopBranchClick(
    private val currentBranchDelegate: MutableState<Node>,
    private val currentCampusDelegate: MutableState<Node>
) : (Node) -> Unit {
    override operator fun invoke(branch: Node) {
        currentBranchDelegate.value = branch
        // A branch without children yields a fresh Node().
        currentCampusDelegate.value = branch
            .children
            .firstOrNull()
            ?: Node()
    }
}
