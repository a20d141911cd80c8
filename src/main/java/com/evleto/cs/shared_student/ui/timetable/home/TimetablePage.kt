/*
 * Renders the student timetable screen. It shows a header with class info, a banner carousel that
 * opens a full-screen image viewer, week arrows, and a week calendar strip, then the selected
 * day's course cards or an empty view, all inside pull-to-refresh. Data flows one way: the view
 * model's state flow is collected here, and user actions go back as view model calls whose new
 * state recomposes the page. The week calendar state is a second source of truth: arrows, the date
 * sheet and swipes all scroll it, and the settled week is fed back to the view model. A
 * live-status bean placed in state triggers one navigation or toast and is then cleared.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.kizitonwose.calendar.compose.WeekCalendar
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.compose.weekcalendar.rememberWeekCalendarState
import com.kizitonwose.calendar.core.WeekDay
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.TimeHelper
import com.evleto.cs.shared_commons.utils.time.endLocalDate
import com.evleto.cs.shared_commons.utils.time.isWeekend
import com.evleto.cs.shared_commons.utils.time.startLocalDate
import com.evleto.cs.shared_commons.weight.Banner
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.EmptyView
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TimetableDayBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import com.evleto.cs.shared_student.ui.timetable.CourseCountItem
import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem
import com.evleto.cs.shared_student.ui.timetable.TimetableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.timetable_left
import qualenix.shared_student.generated.resources.timetable_right

/**
 * Hosts the whole screen and owns the remembered calendar and viewer states. The navigation
 * callbacks are passed in: naviToLocus is handed to onCourseClick, and naviToLive and
 * naviToPlayback are chosen by the live-status effect below.
 */
@Composable
fun TimetablePage(
    title: String,
    viewModel: TimetableViewModel,
    naviToLocus: (String) -> Unit,
    naviToPlayback: (bean: String) -> Unit,
    naviToLive: (String) -> Unit,
) {

    // Collection runs only while the lifecycle is at least started; lambdas below read state.value
    // when they are called, so they always see the latest state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // The lambdas read the banner list at call time, so page count and keys follow the current
    // list rather than the one present at first composition.
    val viewerState = rememberPreviewerState(
        pageCount = { state.value.bannerList.size },
        getKey = { state.value.bannerList[it].coverImg },
    )
    // The week range is bounded by startLocalDate and endLocalDate, with weeks starting on Monday;
    // the state is remembered, so the first visible week comes from today only when it is first
    // created.
    val pagerState = rememberWeekCalendarState(
        startDate = startLocalDate,
        endDate = endLocalDate,
        firstVisibleWeekDate = state.value.today,
        firstDayOfWeek = DayOfWeek.MONDAY,
    )

    // Keyed on title, so data is refreshed on first composition and whenever the title changes,
    // not on every recomposition.
    LaunchedEffect(title) {
        viewModel.refreshData()
    }

    // This restarts whenever the first visible week changes. Once scrolling settles, that week's
    // days go to updateWeek, which keeps the selected weekday and loads the week's course counts.
    // snapshotFlow emits the current value at once, so a week that is already at rest is handled
    // immediately.
    LaunchedEffect(pagerState.firstVisibleWeek) {
        snapshotFlow { pagerState.isScrollInProgress }
            .filter { !it }
            .collect {
                // With Monday as the first day of the week, this passes the seven dates from that
                // week's Monday to its Sunday.
                viewModel.updateWeek(pagerState.firstVisibleWeek.days.map { it.date })
            }
    }

    // Clearing the bean sets it to null, which restarts this effect; the null check then makes
    // that run a no-op.
    LaunchedEffect(state.value.liveStatusBean) {
        val bean = state.value.liveStatusBean
        if (bean != null) {
            // A status other than the four listed falls through with no action, but the bean is
            // still cleared below.
            when (bean.liveStatus) {
                "10" -> {
                    // A blank URL shows the toast instead of navigating to an empty address.
                    if (bean.liveUrL.isBlank()) {
                        viewModel.showToastSuccess("回放地址生成中...")
                    } else {
                        naviToLive(bean.liveUrL)
                    }
                }

                "11" -> {
                    naviToLive(bean.liveUrL)
                }

                "13" -> {
                    viewModel.showToastSuccess("回放地址生成中...")
                }

                "14" -> {
                    // Playback is opened with the live code from state, not with any URL from the
                    // bean.
                    naviToPlayback(state.value.liveCode)
                }
            }
            // Without clearing, the same bean would stay in state and fire again when this page
            // re-enters composition.
            viewModel.clearLiveStatusBean()
        }
    }

    // The viewer loads each banner's cover image by index, and the page content below is drawn
    // inside it.
    ViewerScreen(
        state = viewerState,
        getModel = { index ->
            state.value.bannerList[index].coverImg
        },
        false,
        true,
    ) {
        CommonTitle(title, showBack = false)

        // Pulling down calls the same refreshData as the initial load, and the spinner follows
        // state.loading.
        PullToRefresh(
            loading = state.value.loading,
            onLoad = {
                viewModel.refreshData()
            },
            Modifier,
            false,
            false,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The header is the first lazy item, so it scrolls away together with the course
                // list.
                item {
                    StudentTimeTableTitle(
                        state.value,
                        scope,
                        pagerState,
                        viewerState,
                        onClickTime = {
                            viewModel.updateDaySelectPop(true)
                        },
                        onSelect = {
                            viewModel.updateSelect(it)
                        }
                    )
                }

                if (state.value.list.isEmpty()) {
                    // An empty list gets a single item, and fillParentMaxWidth makes it as wide as
                    // the LazyColumn itself.
                    item {
                        Box(
                            Modifier.fillParentMaxWidth(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            EmptyView()
                        }
                    }
                } else {
                    items(state.value.list) { item ->
                        TimetableItemView(item) {
                            viewModel.onCourseClick(it, naviToLocus)
                        }
                    }
                }
            }
        }

        // The sheet exists only while showPop is true, so each opening creates a fresh sheet
        // state.
        if (state.value.showPop) {
            val sheetState = rememberModalBottomSheetState()
            DateSelectBottomSheet(
                sheetState,
                state.value.selectDay,
                onDismissRequest = {
                    viewModel.updateDaySelectPop(false)
                },
                onResult = {
                    // The picked day is selected first, so the settled-scroll effect above keeps
                    // its weekday when the visible week changes.
                    viewModel.updateSelect(it)
                    scope.launch {
                        // scrollToDate suspends, so it runs in the remembered scope, which lives
                        // as long as this page is composed.
                        pagerState.scrollToDate(it)
                    }
                }
            )
        }
    }
}

/**
 * Takes a snapshot of the state plus callbacks and holds no state of its own; every scroll and
 * viewer action runs in the scope passed in.
 */
@Composable
private fun StudentTimeTableTitle(
    state: TimetableState,
    scope: CoroutineScope,
    pagerState: WeekCalendarState,
    viewerState: PreviewerState,
    onClickTime: () -> Unit,
    onSelect: (LocalDate) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(appTheme.bgColor.bgWhite)
            .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        ClassInfoLayout(state.name, state.campusName)

        Banner(
            items = state.bannerList,
            onClickItem = { index ->
                scope.launch {
                    // Opens the full-screen viewer at the tapped banner's index, the same index
                    // the viewer uses to fetch the cover image.
                    viewerState.enterTransform(index)
                }
            },
            viewerState = viewerState,
        )

        TimeBtnLayout(
            state.dayStr,
            onClickPre = {
                scope.launch {
                    // The arrows step one week from the selected day, not from the visible week:
                    // with Wednesday selected, the previous arrow lands on the prior week's
                    // Wednesday. The settled-scroll effect then loads that week.
                    pagerState.scrollToDate(
                        state.selectDay.minus(1, DateTimeUnit.WEEK)
                    )
                }
            },
            onClickNext = {
                scope.launch {
                    pagerState.scrollToDate(
                        state.selectDay.plus(1, DateTimeUnit.WEEK)
                    )
                }
            },
            onClickTime = onClickTime,
        )

        // Each day cell gets the selected date and the week's count list, so highlighting and
        // counts are worked out per cell.
        WeekCalendar(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = 10.dp),
            state = pagerState,
            dayContent = { day ->
                WeekDayContent(day, state.selectDay, state.countList) { onSelect(it) }
            },
            weekHeader = {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Only the index is used, and each label has weight 1f so all share the width
                    // equally; labels line up with the day columns only if weekNumList is ordered
                    // Monday first.
                    TimeHelper.weekNumList.forEachIndexed { index, _ ->
                        WeekTitleItem(index, Modifier.weight(1f))
                    }
                }
            },
        )
    }
}

/**
 * Draws one day cell; date is the currently selected day, and a tap reports this cell's date
 * upward.
 */
@Composable
private fun WeekDayContent(
    day: WeekDay,
    date: LocalDate,
    list: List<CourseCountItem>,
    onClick: (LocalDate) -> Unit,
) {
    val selectDay = date == day.date

    Box(
        modifier = Modifier.aspectRatio(1f)
            .clip(CircleShape)
            .onClick {
                onClick(day.date)
            },
        contentAlignment = Alignment.Center,
    ) {
        // The filled circle is drawn first, so the texts in the Column below sit on top of it.
        if (selectDay) {
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(PreduColor.green2B, CircleShape)
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = day.date.day.toString(),
                color = if (selectDay) {
                    PreduColor.white
                } else if (day.date.isWeekend()) {
                    PreduColor.gray99
                } else {
                    appTheme.textColor.gray33Gray99
                },
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
            )

            // A missing entry and a zero count both give an empty string; a count of 3 becomes
            // "3节".
            val countStr = list.firstOrNull { it.day == day.date }
                ?.run {
                    if (count != 0) {
                        "${count}节"
                    } else ""
                } ?: ""
            // The Text is composed even when empty, so it still takes up a line and the day number
            // keeps the same position in every cell.
            Text(
                countStr,
                fontSize = 10.sp,
                color = if (selectDay) {
                    PreduColor.white
                } else {
                    PreduColor.green2B
                },
            )
        }
    }
}

/**
 * Lays out the previous arrow, the tappable date label and the next arrow in one row.
 */
@Composable
private fun TimeBtnLayout(
    timeStr: String,
    onClickPre: () -> Unit,
    onClickNext: () -> Unit,
    onClickTime: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        TimetableDayBtn(Res.drawable.timetable_left, onClickPre)

        Text(
            text = timeStr,
            modifier = Modifier.width(120.dp)
                .onClick(onClick = onClickTime),
            color = appTheme.textColor.gray33White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp,
        )

        TimetableDayBtn(Res.drawable.timetable_right, onClickNext)
    }
}

/**
 * Avatar circle plus name and campus lines; the weighted column takes the remaining row width.
 */
@Composable
fun ClassInfoLayout(name: String, campusName: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            modifier = Modifier.size(50.dp)
                .background(PreduColor.green2B, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // take(1) yields the first character, or an empty string for an empty name, so the
            // circle is then drawn blank.
            Text(
                name.take(1),
                color = PreduColor.white,
                fontSize = 22.sp,
                fontWeight = FontWeight.W500,
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = name,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
            )
            Text(
                text = campusName,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Draws one course card and reports the whole item on tap; the first padding is the card's outer
 * margin, and the background and clip give it rounded corners.
 */
@Composable
internal fun TimetableItemView(item: StudentCourseItem, onClick: (StudentCourseItem) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp)
            .background(appTheme.bgColor.bgCard, round10Dp)
            .clip(round10Dp)
            .padding(
                horizontal = 14.dp,
                vertical = 18.dp
            )
            .onClick { onClick(item) },
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The subject pill is coloured per item through bgColor.
            Text(
                text = item.subjectName,
                modifier = Modifier.background(item.bgColor, round24Dp)
                    .padding(
                        horizontal = 18.dp,
                        vertical = 2.dp
                    ),
                color = PreduColor.white,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.width(10.dp))

            Text(
                text = item.courseTime,
                color = appTheme.textColor.gray66GrayAA,
                fontSize = 14.sp,
            )

            // The weighted spacer pushes the optional mark to the end of the row.
            Spacer(Modifier.weight(1f))

            if (item.showImgMark()) {
                // Drawn only when showImgMark is true, so imgMark is loaded only in that case.
                Image(painterResource(item.imgMark), Modifier.size(18.dp))
            }

        }

        Text(
            text = item.title,
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
        )

        Text(
            text = item.teacherStr,
            color = appTheme.textColor.gray99Gray66,
            fontSize = 13.sp,
        )
    }
}

/**
 * Shows one weekday label; index must be within weekNumList.
 */
@Composable
internal fun WeekTitleItem(index: Int, modifier: Modifier) {
    Text(
        text = TimeHelper.weekNumList[index],
        modifier = modifier,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
