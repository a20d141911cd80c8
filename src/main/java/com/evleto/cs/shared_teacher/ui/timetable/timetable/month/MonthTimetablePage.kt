/*
 * Renders the month tab of the teacher timetable: one pull-to-refresh page that scrolls vertically
 * and holds a weekday header, a month calendar that pages sideways, and the course cards for the
 * selected day. The page keeps no data of its own. The selected date and calendar state come from
 * the caller, and the course lists come from the MonthTimetableViewModel state flow. Changing the
 * selected date asks the view model to update the list. Changing the visible month, or pulling to
 * refresh, asks it to refresh. Tapping a card turns the course into JSON and passes it, with the
 * selected date, to the navigation callback.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.month

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.core.CalendarDay
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.EmptyView
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleInfoText
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleStudentNum
import com.evleto.cs.shared_teacher.weight.CalendarDayView
import com.evleto.cs.shared_teacher.weight.DaysOfWeekTitle
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.timetable_right

// 月 tab 界面的内容显示，显示的是日历控件 和教师月享课列表。
@Composable
fun MonthTimetablePage(
    selectDate: LocalDate,
    calendarState: CalendarState,
    viewModel: MonthTimetableViewModel,
    onSelectDayChange: (LocalDate) -> Unit,
    naviToTimeTableDetails: (String, String) -> Unit,
) {

    // Collection follows the lifecycle, so updates pause while the screen is not started. Every
    // read of monthState.value below recomposes when the view model emits.
    val monthState = viewModel.state.collectAsStateWithLifecycle()

    // Keyed on selectDate, so this runs on first composition and again each time the caller picks
    // another day.
    LaunchedEffect(selectDate) {
        viewModel.updateList(selectDate)
    }

    // 日历月份变化，更新列表（页面刚进入时，日历月份变化默认会回调一次）
    LaunchedEffect(calendarState.lastVisibleMonth.weekDays) {
        // The key is the week list of the last visible month, so paging the calendar starts a
        // refresh. The current selectDate is passed along as well.
        viewModel.refreshList(calendarState.lastVisibleMonth.weekDays, selectDate)
    }

    Box(
        Modifier
            .fillMaxSize()
    ) {
        // The spinner is bound to the view model's isRefreshing flag. The pull action reads the
        // last visible month when the pull happens and, unlike the effect above, passes no date.
        PullToRefresh(
            loading = monthState.value.isRefreshing,
            onLoad = { viewModel.refreshList(calendarState.lastVisibleMonth.weekDays) },
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
        ) {
            // The calendar and the course list share this one scroll container, so the calendar
            // scrolls away as the list grows.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // An 8 dp white strip that separates the calendar block from the top edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(appTheme.bgColor.bgWhite)
                )
                // 日期标题（周日星期标题）
                DaysOfWeekTitle(Modifier
                    .background(appTheme.bgColor.bgWhite))
                // 分割线
                Box(
                    modifier = Modifier
                        .height(30.dp)
                        .background(appTheme.bgColor.bgWhite),
                    contentAlignment = Alignment.Center
                ) {
                    // The divider is centred inside a 30 dp white band, which gives equal white
                    // space above and below it.
                    HorizontalLine()
                }
                // 日历 （横向）
                HorizontalCalendar(
                    modifier = Modifier
                        .background(appTheme.bgColor.bgWhite)
                        .padding(
                            horizontal = 14.dp
                        ),//左右保持一致
                    state = calendarState
                ) { calendarDay: CalendarDay ->

                    CalendarDayView(calendarDay, selectDate, monthState.value.list) { localDate ->
                        onSelectDayChange(localDate)
                    }
                }
                // 课程 Items
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // selectList holds the courses for the selected day. When it is empty, a
                    // placeholder is shown instead of cards.
                    if (monthState.value.selectList.isEmpty()) {

                        EmptyView()
                    } else {
                        // One card per course, in the order the view model supplies.
                        monthState.value.selectList.forEach { courseItem ->
                            //课程卡片
                            CourseItem(courseItem) { courseD ->

                                val courseDJson = try {

                                    // Any exception from encoding is caught. The fallback value in
                                    // the catch branch is used, and navigation below still takes
                                    // place.
                                    preduJson.encodeToString(courseD)
                                } catch (e: Exception) {
                                    // 如果序列化失败，记录错误日志
                                    if (Platform.showLog) {
                                        val logger: BaseLogger = Log.log
                                        // The error is logged only when Platform.showLog is on and
                                        // the logger's minimum severity lets Error through.
                                        // processLog is called directly once both checks pass.
                                        if (logger.config.minSeverity <= Severity.Error) {
                                            logger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
                                        }
                                    }
                                    ""
                                }

                                // The date is passed as LocalDate.toString(), which
                                // kotlinx-datetime writes in ISO year-month-day form.
                                naviToTimeTableDetails(courseDJson, selectDate.toString())
                            }
                        }
                    }
                }

            }
        }


    }


}

/**
 * Draws one course card. The whole rounded card is the click target and reports its own item to
 * onClick.
 */
@Composable
private fun CourseItem(courseItem: TeacherCourseItem, onClick: (TeacherCourseItem) -> Unit) {

    Column(
        Modifier
            .fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 14.dp)
            .onClick {

                onClick(courseItem)
            }

    ) {

        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(25.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The status pill is green only when finished equals 1 and yellow for every other
            // value. Its label comes from finishStr, not from the number.
            Box(
                modifier = Modifier
                    .background(
                        if (courseItem.finished == 1) PreduColor.green2B else PreduColor.yellowFF,
                        round24Dp
                    )
                    .padding(horizontal = 12.dp)
            ) {
                Text(
                    text = courseItem.finishStr,
                    color = PreduColor.white,
                    fontSize = 12.sp
                )
            }
            // The course time sits to the right of the pill, 10 dp apart, in a 25 dp high row.
            Text(
                text = courseItem.courseTime,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp
            )
        }
        Spacer(Modifier.height(5.dp))
        Text(
            text = courseItem.className,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
        Spacer(Modifier.height(5.dp))
        // Two info lines follow the class name: classroom with teacher, then campus.
        ScheduleInfoText(courseItem.classRoomWithTeacherStr)

        ScheduleInfoText(courseItem.campusNameStr)
        Spacer(Modifier.height(5.dp))
        HorizontalLine()

        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // total is passed first and count second, both converted to strings before display.
            ScheduleStudentNum(courseItem.total.toString(), courseItem.count.toString())
            // A small 6 by 9 dp arrow, pushed to the far end of the row by SpaceBetween.
            Image(
                painter = painterResource(Res.drawable.timetable_right),
                modifier = Modifier.size(6.dp, 9.dp)
            )
        }
    }
}
