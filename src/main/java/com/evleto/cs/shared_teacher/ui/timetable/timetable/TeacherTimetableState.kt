/*
 * Holds timetable state: today, a separate selected day for the month and week views, and the
 * active mode, from which getTimeStr builds the header label.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable

import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.time.getWeekNumber
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import kotlinx.datetime.LocalDate
import kotlinx.datetime.YearMonth

data class TeacherTimetableState(
    val today: LocalDate = LocalDate.now(timeZone = preduTimeZone),
    val selectMonthDay: LocalDate = today,
    val selectWeekDay: LocalDate = today,
    val lookType: LookType = LookType.Month,
) : ViewState {
    fun getTimeStr(yearMonth: YearMonth): String {
        return if (lookType == LookType.Month) {
            yearMonth.toString()
        } else {
            // Only week numbers are compared, so the current-week label appears whenever they
            // match.
            val weekNumber = selectWeekDay.getWeekNumber()
            val nowWeekNumber = today.getWeekNumber()
            if (nowWeekNumber == weekNumber) {
                "本周"
            } else {
                "第${weekNumber}周"
            }
        }
    }
}
