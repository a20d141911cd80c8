package com.evleto.cs.shared_teacher.ui.timetable.name

// Drops trailing zeros of a decimal amount, then a trailing decimal point.
val StudentItem.remainAmountStr: String
    get() = if (this.remainAmount.contains(".").not()) this.remainAmount else {
        this.remainAmount.dropLastWhile { it == '0' }.dropLastWhile { it == '.' }
    }

fun StudentItem.hasRemainAmount(): Boolean = this.remainAmount.toDouble() >= 1.0
