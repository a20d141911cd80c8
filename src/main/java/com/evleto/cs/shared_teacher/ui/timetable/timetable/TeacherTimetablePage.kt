/*
 * Renders the teacher timetable screen: a header with previous/next arrows, a period label and a
 * month/week toggle, above a two-page horizontal pager holding the month and week views. The pager
 * page and the view model's look type are kept in step from both directions. Swiping updates the
 * look type through a LaunchedEffect, and tapping the toggle scrolls the pager and sets the look
 * type directly. Arrow taps depend on the look type passed back to them: in month mode they scroll
 * the calendar state by one month, and in week mode they ask the view model to move the week. The
 * calendar state is created here and passed down, so the header label and the month page read the
 * same visible month.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.OutDateStyle
import com.kizitonwose.calendar.core.minusMonths
import com.kizitonwose.calendar.core.plusMonths
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.endLocalDate
import com.evleto.cs.shared_commons.utils.time.startLocalDate
import com.evleto.cs.shared_commons.weight.TimetableDayBtn
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.MonthTimetablePage
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.MonthTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.week.WeekTimeTablePage
import com.evleto.cs.shared_teacher.ui.timetable.timetable.week.WeekTimeTableViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.yearMonth
import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.timetable_left
import qualenix.shared_teacher.generated.resources.timetable_right

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TeacherTimetablePage(
    viewModel: TeacherTimetableViewModel,
    monthViewModel: MonthTimetableViewModel,
    weekViewModel: WeekTimeTableViewModel,
    naviToTimeTableDetails: (String, String) -> Unit
) {
    // Reading the collected state makes this composable recompose whenever the view model emits,
    // which refreshes the label, toggle and selected days.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val pagerState = rememberPagerState(pageCount = { 2 })
    val scope = rememberCoroutineScope()
    // The range runs from the month of startLocalDate to the month of endLocalDate, and weeks
    // start on Monday. The first visible month is taken from state.today when the state is
    // created. EndOfRow pads only the last row of each month with days from the next month.
    val calendarState = rememberCalendarState(
        startMonth = startLocalDate.yearMonth,
        endMonth = endLocalDate.yearMonth,
        firstVisibleMonth = state.today.yearMonth,
        firstDayOfWeek = DayOfWeek.MONDAY,
        outDateStyle = OutDateStyle.EndOfRow
    )
    // Page 0 is the month view, page 1 the week view
    LaunchedEffect(pagerState.currentPage) {
        // This runs on the first composition too, so the look type is set to Month for the initial
        // page 0. After a toggle tap it runs again once the pager lands, setting the same type a
        // second time.
        viewModel.updateLookType(if (pagerState.currentPage == 0) LookType.Month else LookType.Week)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is built from lastVisibleMonth, while the arrows step from firstVisibleMonth.
        // These agree only while exactly one month is visible.
        SubTitle(
            state.getTimeStr(calendarState.lastVisibleMonth.yearMonth), state.lookType, { type ->
                if (type is LookType.Month) {
                    // scrollToMonth suspends, so it is launched in the composition scope. For
                    // example, if March is first visible, the calendar scrolls to February.
                    scope.launch {
                        calendarState.scrollToMonth(calendarState.firstVisibleMonth.yearMonth.minusMonths(1))
                    }
                } else {
                    viewModel.updateCurrentWeek(false)
                }
            }, { type ->
                if (type is LookType.Month) {
                    scope.launch {
                        calendarState.scrollToMonth(calendarState.firstVisibleMonth.yearMonth.plusMonths(1))
                    }
                } else {
                    viewModel.updateCurrentWeek(true)
                }
            },
            { type ->
                scope.launch {
                    // The pager scroll runs asynchronously. updateLookType on the next step
                    // switches the toggle and arrow behaviour right away, without waiting for the
                    // scroll to finish.
                    pagerState.scrollToPage(if (type is LookType.Month) 0 else 1)
                }
                viewModel.updateLookType(type)
            }
        )
        Spacer(modifier = Modifier.height(14.dp))
        HorizontalPager(state = pagerState) { page ->
            Box {
                // The view shown follows the page index the pager passes in: page 0 is the month view.
                if (page == 0) {
                    // Day taps go back through viewModel.updateSelectMonthDay, so the selected day
                    // is held in TeacherTimetableViewModel state rather than in the month page.
                    MonthTimetablePage(
                        state.selectMonthDay,
                        calendarState,
                        monthViewModel,
                        viewModel::updateSelectMonthDay,
                        naviToTimeTableDetails
                    )
                } else {
                    WeekTimeTablePage(state.selectWeekDay, weekViewModel, naviToTimeTableDetails)
                }
            }
        }
    }
}

/**
 * Stateless header row. Each callback receives the current look type, so the caller decides what
 * the arrows do in each mode.
 */
@Composable
private fun SubTitle(
    timeStr: String,
    type: LookType,
    onClickPre: (LookType) -> Unit,
    onClickNext: (LookType) -> Unit,
    updateType: (LookType) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives this row whatever width remains after the 45dp spacer and the 120dp
        // toggle. SpaceBetween pins the arrows to its edges, with the label between them.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            TimetableDayBtn(Res.drawable.timetable_left) {
                onClickPre(type)
            }
            Text(
                text = timeStr,
                color = appTheme.textColor.gray33White,
                fontSize = 18.sp,
                lineHeight = 26.sp,
            )
            TimetableDayBtn(Res.drawable.timetable_right) {
                onClickNext(type)
            }
        }
        Spacer(
            modifier = Modifier
                .width(45.dp)
        )
        TypeTabLayout(type, updateType)
    }
}

/**
 * Two-segment toggle of equal halves. The selected half is filled green with white text, and the
 * other half uses the inverse colours. A tap reports its type even when that type is already
 * selected.
 */
@Composable
private fun TypeTabLayout(
    type: LookType,
    updateType: (LookType) -> Unit
) {
    val isMonth = type is LookType.Month
    // clip comes before border and the child backgrounds, so the halves' fills are cut to the same
    // rounded shape the border outlines.
    Row(
        modifier = Modifier
            .size(120.dp, 28.dp)
            .clip(round30Dp)
            .border(1.dp, PreduColor.green2B, round30Dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .background(if (isMonth) PreduColor.green2B else PreduColor.white)
                .onClick {
                    updateType(LookType.Month)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "按月",
                color = if (isMonth) PreduColor.white else PreduColor.green2B,
                fontSize = 12.sp,
            )
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .background(if (!isMonth) PreduColor.green2B else PreduColor.white)
                .onClick {
                    updateType(LookType.Week)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "按周",
                color = if (!isMonth) PreduColor.white else PreduColor.green2B,
                fontSize = 12.sp,
            )
        }
    }
}
