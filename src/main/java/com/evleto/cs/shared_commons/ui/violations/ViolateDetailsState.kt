/*
 * Immutable view state for violation details; each field defaults to empty, null or false, so
 * construction needs no arguments.
 */
package com.evleto.cs.shared_commons.ui.violations

import com.evleto.cs.shared_commons.base.ViewState

data class ViolateDetailsState(
    val id: String = "",
    val details: ViolationDetail? = null,
    val cancelStr: String = "",
    val confirmStr: String = "",
    val showCancel: Boolean = false,
    val showConfirm: Boolean = false,
    val tipContent: String = "",
    val naviBack: Boolean = false
) :
    ViewState
