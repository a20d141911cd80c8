/*
 * Immutable ViewState whose defaults start at step 0 with empty text fields and logOut false.
 */
package com.evleto.cs.shared_student.ui.pwd

import com.evleto.cs.shared_commons.base.ViewState

data class PwdState(
    val step: Int = 0,
    val phone: String = "",
    val code: String = "",
    val pwd: String = "",
    val againPwd: String = "",
    val logOut: Boolean = false,
) : ViewState
