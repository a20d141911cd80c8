/*
 * Lists the four kinds of toast, used as ToastInfo.type.
 */
package com.evleto.cs.shared_commons.weight.app_status

enum class ToastType {
    NORMAL,
    SUCCESS,
    WARN,
    ERROR
}
