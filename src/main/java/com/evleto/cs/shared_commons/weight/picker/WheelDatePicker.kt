/*
 * Three snapping wheels for year, month and day, each a Wheel over a list of ints with a blank row
 * at each end. When scrolling stops, a wheel reports the value in its middle row, and the picker
 * stores it in the year, month or day state. Any change to these relaunches the effect that
 * reports the combined date. The day wheel's length follows the month, and the stored day is
 * clamped to it wherever it is shown or reported.
 */
package com.evleto.cs.shared_commons.weight.picker

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.theme.appTheme
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.number

private const val VISIBLE = 3
private val rowHeight = 40.dp

/**
 * 年、月、日三列滚轮: the row in the middle of each wheel is the chosen value; every settled
 * scroll reports the date they make (the day kept within the month).
 */
@Composable
fun WheelDatePicker(
    startDate: LocalDate,
    yearsRange: IntRange = (startDate.year - 10)..(startDate.year + 10),
    formatter: DateFormatter = dateFormatter(),
    onSnappedDate: (LocalDate) -> Unit,
) {
    var year by remember { mutableStateOf(startDate.year) }
    var month by remember { mutableStateOf(startDate.month.number) }
    var day by remember { mutableStateOf(startDate.day) }
    // Finds the last day that still builds a valid LocalDate, because the constructor throws for a
    // day past the month's end. For February 2024, 28 and 29 succeed while 30 and 31 fail, so the
    // result is 29.
    val daysInMonth = (28..31).last { runCatching { LocalDate(year, month, it) }.isSuccess }
    LaunchedEffect(year, month, day) {
        // The stored day may exceed this month's length; for example, 31 after switching to April
        // is reported as 30. The effect also runs once on entry, reporting startDate.
        onSnappedDate(LocalDate(year, month, day.coerceAtMost(daysInMonth)))
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        Wheel(yearsRange.toList(), year, { formatter.formatYear(it) }) { year = it }
        Wheel((1..12).toList(), month, { formatter.formatMonth(Month(it)) }) { month = it }
        Wheel((1..daysInMonth).toList(), day.coerceAtMost(daysInMonth), { formatter.formatDay(it) }) { day = it }
    }
}

@Composable
private fun Wheel(values: List<Int>, selected: Int, text: (Int) -> String, onSnapped: (Int) -> Unit) {
    // Starts with the selected value at the first visible index, which the blank row above places
    // in the middle row. A value missing from the list starts at index 0.
    val state = rememberLazyListState(values.indexOf(selected).coerceAtLeast(0))
    // The flow emits at once, so the current value is reported on start. getOrNull ignores any
    // index outside values.
    LaunchedEffect(state, values) {
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (!scrolling) values.getOrNull(state.firstVisibleItemIndex)?.let(onSnapped)
        }
    }
    LazyColumn(
        state = state,
        flingBehavior = rememberSnapFlingBehavior(state),
        modifier = Modifier.width(80.dp).height(rowHeight * VISIBLE),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // One blank row above and below, so the first and last values can reach the middle.
        item { Box(Modifier.height(rowHeight)) }
        items(values.size) { i ->
            Box(Modifier.height(rowHeight), contentAlignment = Alignment.Center) {
                val chosen = values[i] == selected
                Text(
                    text(values[i]),
                    color = if (chosen) appTheme.textColor.green else appTheme.textColor.gray99GrayAA,
                    fontSize = appTheme.textSize.text16
                )
            }
        }
        item { Box(Modifier.height(rowHeight)) }
    }
}
