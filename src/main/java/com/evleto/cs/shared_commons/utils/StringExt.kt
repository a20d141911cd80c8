/*
 * Int and String extensions for display formatting, delegating phone and password encoding to
 * HashHelper.
 */
package com.evleto.cs.shared_commons.utils

/**
 * Only 0..9 get a leading zero, so -5 stays "-5".
 */
fun Int.toTwoDigits(): String =
    if (this in 0..9) "0$this" else toString()

/**
 * For example, 13812345678 becomes 138****5678.
 */
fun String.toPhoneDisplayString(): String {
    val head = take(3)
    val tail = this.takeLast(4)
    return "$head****$tail"
}

fun String.encodePhone(): String = HashHelper.encodePhone(this)

fun String.encodePwd(): String = HashHelper.signPassword(this)
