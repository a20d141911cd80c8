/*
 * Immutable view state: an id, an optional DataDetail and a time string.
 */
package com.evleto.cs.shared_commons.ui.database

import com.evleto.cs.shared_commons.base.ViewState

data class DataDetailsState(
    val id: String = "",
    val detail: DataDetail? = null,
    val time: String = ""
) :ViewState
