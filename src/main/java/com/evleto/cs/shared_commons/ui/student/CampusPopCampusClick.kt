/*
 * Handles a campus click by storing the clicked node as the current campus, leaving the other
 * selections unchanged.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.runtime.MutableState
import com.evleto.cs.shared_commons.commons.Node

internal class CampusPopCampusClick(
    private val currentCampusDelegate: MutableState<Node>
) : (Node) -> Unit {
    override operator fun invoke(campus: Node) {
        currentCampusDelegate.value = campus
    }
}
