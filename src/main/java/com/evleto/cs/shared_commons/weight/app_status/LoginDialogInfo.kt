/*
 * Holds whether a login dialog is shown, plus its num and pwd strings.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class LoginDialogInfo(
    val showDialog: Boolean = false,
    val num: String = "",
    val pwd: String = ""
)
