/*
 * Renders a scrollable week view of a teacher's courses. For each date derived from the selected
 * date, it finds that day's course list in the view model state and shows a header plus one card
 * per course, or an empty card. WeekTimeTablePage drives loading through the view model and
 * pull-to-refresh, WeekItem lays out a single day, and CourseItem draws one course. A tap flows
 * upward from CourseItem, gains the day's date string in WeekItem, and is serialized to JSON in
 * WeekTimeTablePage before the navigation callback receives both strings.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable.week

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.time.getWeekDateList
import com.evleto.cs.shared_commons.utils.time.TimeHelper
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.EmptyView
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleInfoText
import com.evleto.cs.shared_teacher.ui.timetable.ScheduleStudentNum
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.TeacherCourseItem

import kotlinx.datetime.LocalDate
import kotlinx.serialization.encodeToString

import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.timetable_week

/**
 * 周 课表详情
 */
@Composable
fun WeekTimeTablePage(
    selectDate: LocalDate,
    viewModel: WeekTimeTableViewModel,
    naviToTimeTableDetails: (String, String) -> Unit
) {
    // Collected with lifecycle awareness, so state updates stop arriving while the screen is below
    // the started state; each new state value triggers recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on selectDate, so the load runs on first composition and runs again each time the
    // selected date changes, cancelling the previous effect.
    LaunchedEffect(selectDate) {
        viewModel.refreshList(selectDate)
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Pulling reloads the same selectDate; the spinner follows only state.isRefreshing, so the
        // view model must set and clear that flag around the load.
        PullToRefresh(
            state.isRefreshing,
            { viewModel.refreshList(selectDate) },
        ) {
            // The whole week sits in one vertically scrolling Column rather than a lazy list, so
            // every day and every card is composed at once.
            Column(
                modifier = Modifier.fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 14.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // For each date, the first entry of state.list whose date equals it supplies that
                // day's courses; when nothing matches, list is null, which WeekItem shows as an
                // empty card.
                selectDate.getWeekDateList().forEach { date ->
                    val list = state.list.find { it.date == date }?.list
                    // Remembered per loop position and rebuilt only when the navigation callback
                    // changes, so each day receives a stable lambda across recompositions.
                    val onItemClick = remember(naviToTimeTableDetails) {
                        { item: TeacherCourseItem,date:String ->
                            val itemJson = try {
                                // A serialization failure does not block navigation: the catch
                                // branch logs, then returns a fallback string that is passed on
                                // unchanged.
                                preduJson.encodeToString(item)
                            } catch (e: Exception) {
                                // Logging requires both the platform flag and a logger whose
                                // minimum severity admits Error; if either check fails, the
                                // exception is dropped silently.
                                if (Platform.showLog) {
                                    val logger: BaseLogger = Log.log
                                    if (logger.config.minSeverity <= Severity.Error) {
                                        logger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
                                    }
                                }
                                ""
                            }
                            // The first argument is the course JSON, and the second is the date
                            // string that WeekItem supplied for the tapped card.
                            naviToTimeTableDetails.invoke(itemJson,date)
                        }
                    }
                    WeekItem(date, list, onItemClick)
                }
            }
        }
    }
}

/**
 * 周列表
 *
 * @param date LocalDate
 * @param list List<TeacherCourseItem>?
 * @param onClick Function2<TeacherCourseItem, String, Unit>
 */
@Composable
private fun WeekItem(
    date: LocalDate,
    list: List<TeacherCourseItem>?,
    onClick: (TeacherCourseItem,String) -> Unit
) {
    // Lays out one day: a header row with an icon, the weekday and the date, then either an empty
    // placeholder card or the course cards.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(Res.drawable.timetable_week),
                modifier = Modifier.size(13.dp, 14.dp)
            )
            Spacer(Modifier.width(6.dp))
            // DayOfWeek.ordinal runs from 0 for Monday to 6 for Sunday, so TimeHelper.weekNumList
            // needs at least seven entries in that order; a Sunday date reads index 6.
            Text(
                text = "星期${TimeHelper.weekNumList[date.dayOfWeek.ordinal]}",
                color = appTheme.textColor.blackWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 23.sp,
            )
            // The weighted spacer takes all leftover width, pushing the date text to the right
            // edge of the row.
            Spacer(Modifier.weight(1f))
            // LocalDate.toString gives the ISO year-month-day form; the same string is what the
            // click lambdas below pass upward with each course.
            Text(
                text = date.toString(),
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 13.sp,
                lineHeight = 19.sp,
            )
        }
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Null and empty lists are treated alike, both showing a fixed 140 dp card that holds
            // EmptyView.
            if (list.isNullOrEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .height(140.dp)
                        .background(appTheme.bgColor.bgCard, round10Dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    EmptyView()
                }
            } else {
                // Each card's click lambda is remembered by date and onClick, and it appends this
                // day's date string so the page can forward it to navigation.
                list.forEach { item ->
                    val onCourseClick = remember(date, onClick) {
                        { itemTmp: TeacherCourseItem ->
                            onClick.invoke(itemTmp,date.toString())
                        }
                    }
                    CourseItem(item,onCourseClick)
                }
            }
        }
    }
}

/**
 * 周课表按日时间轴的item
 *
 * @param item TeacherCourseItem
 * @param onClick Function1<TeacherCourseItem, Unit>
 */
@Composable
private fun CourseItem(
    item: TeacherCourseItem,
    onClick: (TeacherCourseItem) -> Unit
) {
    // One course card: the class name, a status pill beside the student numbers, then two rows
    // pairing campus with teacher and classroom with time.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgCard, round10Dp)
            .padding(horizontal = 14.dp, vertical = 16.dp)
            .onClick(
                onClick = remember(onClick, item) {
                    {
                        // Hands the card's own item back, so the parent lambdas need no per-item
                        // state of their own.
                        onClick.invoke(item)
                    }
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = item.className,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        // The pill is green only when finished equals 1; any other value shows yellow. Its text
        // comes from finishStr, and the total and count values are passed to ScheduleStudentNum as
        // strings in that order.
        Row(
            modifier = Modifier.fillMaxWidth().height(25.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 上课状态
            Box(
                modifier = Modifier.background(
                    color = if (item.finished == 1)
                        PreduColor.green2B else
                        PreduColor.yellowFF,
                    shape = round24Dp
                ).padding(horizontal = 12.dp)
            ) {
                Text(
                    text = item.finishStr,
                    color = PreduColor.white,
                    fontSize = 12.sp,
                )
            }
            // 学生人数
            ScheduleStudentNum(item.total.toString(), item.count.toString())
        }
        // Each info row splits its width equally between two weighted boxes, so the columns line
        // up across both rows whatever the text length.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.weight(1f)) {
                ScheduleInfoText(item.campusNameStr)
            }
            Box(modifier = Modifier.weight(1f)) {
                ScheduleInfoText(item.teacherNameStr)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.weight(1f)) {
                ScheduleInfoText(item.classRoomStr)
            }
            Box(modifier = Modifier.weight(1f)) {
                ScheduleInfoText(item.timeStr)
            }
        }
    }
}
