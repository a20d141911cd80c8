/*
 * Builds a DateFormatter from three lambdas that turn a year, a month and a day into label text.
 * Callers can override any one lambda by argument and keep the defaults for the others.
 */
package com.evleto.cs.shared_commons.weight.picker

import androidx.compose.runtime.Composable
import kotlinx.datetime.Month
import kotlinx.datetime.number

interface DateFormatter {
    val formatYear: (Int) -> String
    val formatMonth: (Month) -> String
    val formatDay: (Int) -> String
}

private class DateFormatterImpl(
    override val formatYear: (Int) -> String,
    override val formatMonth: (Month) -> String,
    override val formatDay: (Int) -> String,
) : DateFormatter

@Composable
fun dateFormatter(
    formatYear: (Int) -> String = { "$it" },
    formatMonth: (Month) -> String = { if (it.number < 10) "0${it.number}" else "${it.number}" },
    formatDay: (Int) -> String = { if (it < 10) "0${it}" else "${it}" },
): DateFormatter{
    return DateFormatterImpl(
        formatYear = formatYear,
        formatMonth = formatMonth,
        formatDay = formatDay,
    )
}
