/*
 * View state carrying a single connected flag, which starts as true.
 */
package com.evleto.cs.shared

import com.evleto.cs.shared_commons.base.ViewState

data class PreduState(
    val connected :Boolean =true
): ViewState
