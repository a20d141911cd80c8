/*
 * Carries an expired flag and a message, which default to false and empty.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class TokenInfo(val expired: Boolean = false, val msg: String = "")
