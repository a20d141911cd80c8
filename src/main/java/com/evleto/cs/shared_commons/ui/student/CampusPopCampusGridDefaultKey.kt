/*
 * Key function that returns null for every node it receives.
 */
package com.evleto.cs.shared_commons.ui.student

import com.evleto.cs.shared_commons.commons.Node

object CampusPopCampusGridDefaultKey : (Node) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Node) = null
}
