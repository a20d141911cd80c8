/*
 * Carries a dialog title and message, and only the message defaults to empty.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class TipDialogInfo(val title: String = "提示", val msg: String = "")
