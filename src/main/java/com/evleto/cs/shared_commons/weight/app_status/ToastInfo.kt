/*
 * Pairs a toast message with its ToastType, which defaults to NORMAL.
 */
package com.evleto.cs.shared_commons.weight.app_status

data class ToastInfo(val msg: String = "", val type: ToastType = ToastType.NORMAL)
