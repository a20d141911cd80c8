/*
 * Renders the parts of a month calendar grid built on the kizitonwose calendar library: a row of
 * weekday labels and a square cell for each day. Each cell picks its number colour from selection,
 * today, in-month and weekend state. It draws a green circle behind the selected day and shows how
 * many courses that date has. A tap only reports the date; the caller owns the selected date and
 * must pass it back in for the highlight to move.
 */
package com.evleto.cs.shared_teacher.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.isWeekend
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.DayCourse
import com.evleto.cs.shared_commons.utils.time.TimeHelper

import kotlinx.datetime.LocalDate

/**
 * 星期标题
 * @param modifier 修饰
 */
@Composable
fun DaysOfWeekTitle(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Reads exactly seven labels from TimeHelper.weekNumList, so that list must hold at least
        // seven entries in the grid's weekday order; weight 1f keeps the label columns aligned
        // with the day cells.
        for (index in 0 until 7) {
            val dayOfWeek = TimeHelper.weekNumList[index]
            Text(
                text = dayOfWeek,
                modifier = Modifier.weight(1f),
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * 日期布局
 * @param calendarDay 日期数据
 * @param list 课程数据
 * @param onClick 点击事件
 */
@Composable
fun CalendarDayView(
    calendarDay: CalendarDay,
    selectDay: LocalDate,
    list: List<DayCourse>,
    today: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    onClick: (LocalDate) -> Unit,
) {
    val isSelected = selectDay == calendarDay.date
    // Branch order sets priority: selected beats today, and today beats the in-month colours, so a
    // selected today is white rather than green on its green circle. Days from adjacent months
    // that are neither selected nor today fall to the last branch.
    val dayColor = when {
        isSelected -> PreduColor.white
        calendarDay.date == today -> PreduColor.green2B
        calendarDay.position == DayPosition.MonthDate -> {
            when {
                calendarDay.date.isWeekend() -> PreduColor.gray99
                else -> appTheme.textColor.gray33Gray99
            }
        }

        else -> appTheme.textColor.grayD8Gray33
    }
    Box(
        modifier = Modifier
            .aspectRatio(1f) // This is important for square sizing!
            .onClick(
                onClick = remember(onClick, calendarDay) {
                    {
                        onClick.invoke(calendarDay.date)
                    }
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The circle is placed before the Column so it is drawn underneath the text.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        PreduColor.green2B,
                        CircleShape,
                    )
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "${calendarDay.date.day}",
                color = dayColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
            )
            // Uses the first DayCourse whose date matches; no match or a null inner list counts as
            // 0, which gives empty text. A match with three courses shows "3节".
            val dayNum = list.find {
                it.date == calendarDay.date
            }?.list?.size ?: 0
            Text(
                text = if (dayNum > 0) "${dayNum}节" else "",
                color = if (isSelected) PreduColor.white else PreduColor.green2B,
                fontSize = 10.sp,
            )
        }
    }
}
