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

// import com.kizitonwose.calendar.compose.WeekCalendar // waits for the issue "Teacher"
// import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState // waits for the issue "Teacher"
// import com.kizitonwose.calendar.compose.weekcalendar.rememberWeekCalendarState // waits for the issue "Teacher"
// import com.kizitonwose.calendar.core.WeekDay // waits for the issue "Teacher"
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState // waits for the issue "Honour board"
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.TimeHelper
import com.evleto.cs.shared_commons.utils.time.endLocalDate
import com.evleto.cs.shared_commons.utils.time.isWeekend
import com.evleto.cs.shared_commons.utils.time.startLocalDate
// import com.evleto.cs.shared_commons.weight.Banner // waits for the issue "Honour board"
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.EmptyView
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.TimetableDayBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round24Dp
// import com.evleto.cs.shared_commons.weight.screen.ViewerScreen // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet // waits for the issue "Learning records"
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

@Composable
fun TimetablePage(
    title: String,
    viewModel: TimetableViewModel,
    naviToLocus: (String) -> Unit,
    naviToPlayback: (bean: String) -> Unit,
    naviToLive: (String) -> Unit,
) {

    val state = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // The lambdas read the banner list on every call, so the viewer follows list updates without
    // being rebuilt.
    // val viewerState = rememberPreviewerState( // waits for the issue "Honour board"
        // imageListSize = { state.value.bannerList.size }, // waits for the issue "Honour board"
        // imageAction = { state.value.bannerList[it].coverImg }, // waits for the issue "Honour board"
    // ) // waits for the issue "Honour board"
    // val pagerState = rememberWeekCalendarState( // waits for the issue "Teacher"
        // startDate = startLocalDate, // waits for the issue "Teacher"
        // endDate = endLocalDate, // waits for the issue "Teacher"
        // firstVisibleWeekDate = state.value.today, // waits for the issue "Teacher"
        // firstDayOfWeek = DayOfWeek.MONDAY, // waits for the issue "Teacher"
    // ) // waits for the issue "Teacher"

    // This refreshes on first composition and again each time the title changes.
    LaunchedEffect(title) {
        viewModel.refreshData()
    }

    // This restarts whenever the first visible week changes. Once scrolling settles, that week's
    // days go to updateWeek, which keeps the selected weekday and loads the week's course counts.
    // snapshotFlow emits the current value at once, so a week that is already at rest is handled
    // immediately.
    // LaunchedEffect(pagerState.firstVisibleWeek) { // waits for the issue "Teacher"
        // snapshotFlow { pagerState.isScrollInProgress } // waits for the issue "Teacher"
            // .filter { !it } // waits for the issue "Teacher"
            // .collect { // waits for the issue "Teacher"
                // viewModel.updateWeek(pagerState.firstVisibleWeek.days.map { it.date }) // waits for the issue "Teacher"
            // } // waits for the issue "Teacher"
    // } // waits for the issue "Teacher"

    // Each status code is handled once and then the bean is cleared. Clearing lets an identical
    // bean arriving later set the key again and fire. Codes not listed are cleared without any
    // action.
    LaunchedEffect(state.value.liveStatusBean) {
        val bean = state.value.liveStatusBean
        if (bean != null) {
            when (bean.liveStatus) {
                "10" -> {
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
                    // Playback uses liveCode from the state, not a field of the bean.
                    naviToPlayback(state.value.liveCode)
                }
            }
            // If this is not cleared, the bean stays in state and the branch above runs again
            // whenever the effect restarts.
            viewModel.clearLiveStatusBean()
        }
    }

    // ViewerScreen( // waits for the issue "Honour board"
        // previewerState = viewerState, // waits for the issue "Honour board"
        // imageCover = { index -> // waits for the issue "Honour board"
            // state.value.bannerList[index].coverImg // waits for the issue "Honour board"
        // }, // waits for the issue "Honour board"
        // false, // waits for the issue "Honour board"
        // true, // waits for the issue "Honour board"
    // ) { // waits for the issue "Honour board"
        CommonTitle(title, showBack = false)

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
                // The header is the first lazy item, so it scrolls together with the course list.
                item {
                    StudentTimeTableTitle(
                        state.value,
                        scope,
                        // pagerState, // waits for the issue "Teacher"
                        // viewerState, // waits for the issue "Honour board"
                        onClickTime = {
                            viewModel.updateDaySelectPop(true)
                        },
                        onSelect = {
                            viewModel.updateSelect(it)
                        }
                    )
                }

                // When the list is empty, one empty-view item is shown below the header so the
                // header stays visible.
                if (state.value.list.isEmpty()) {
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

        if (state.value.showPop) {
            // This is remembered only while the sheet is shown, so each opening starts with a
            // fresh sheet state.
            val sheetState = rememberModalBottomSheetState()
            // DateSelectBottomSheet( // waits for the issue "Learning records"
                // sheetState, // waits for the issue "Learning records"
                // state.value.selectDay, // waits for the issue "Learning records"
                // onDismiss = { // waits for the issue "Learning records"
                    // viewModel.updateDaySelectPop(false) // waits for the issue "Learning records"
                // }, // waits for the issue "Learning records"
                // onClick = { // waits for the issue "Learning records"
                    // scope.launch { // waits for the issue "Learning records"
                        // // This only scrolls the calendar. The selected day is set by the // waits for the issue "Learning records"
                        // // settled-scroll effect above once the visible week changes. // waits for the issue "Learning records"
                        // // pagerState.scrollToDate(it) // waits for the issue "Teacher" // waits for the issue "Learning records"
                    // } // waits for the issue "Learning records"
                // } // waits for the issue "Learning records"
            // ) // waits for the issue "Learning records"
        }
    // } // waits for the issue "Honour board"
}

@Composable
private fun StudentTimeTableTitle(
    state: TimetableState,
    scope: CoroutineScope,
    // pagerState: WeekCalendarState, // waits for the issue "Teacher"
    // viewerState: PreviewerState, // waits for the issue "Honour board"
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

        // Banner( // waits for the issue "Honour board"
            // bannerList = state.bannerList, // waits for the issue "Honour board"
            // onClick = { index -> // waits for the issue "Honour board"
                // scope.launch { // waits for the issue "Honour board"
                    // viewerState.previewImage(0, index) // waits for the issue "Honour board"
                // } // waits for the issue "Honour board"
            // }, // waits for the issue "Honour board"
            // viewerState = viewerState, // waits for the issue "Honour board"
        // ) // waits for the issue "Honour board"

        TimeBtnLayout(
            state.dayStr,
            onClickPre = {
                scope.launch {
                    // This scrolls to the same weekday one week earlier than the selected day. For
                    // example, from a Wednesday it goes to the previous Wednesday.
                    // pagerState.scrollToDate( // waits for the issue "Teacher"
                        // state.selectDay.minus(1, DateTimeUnit.WEEK) // waits for the issue "Teacher"
                    // ) // waits for the issue "Teacher"
                }
            },
            onClickNext = {
                scope.launch {
                    // This scrolls to the same weekday one week after the selected day.
                    // pagerState.scrollToDate( // waits for the issue "Teacher"
                        // state.selectDay.plus(1, DateTimeUnit.WEEK) // waits for the issue "Teacher"
                    // ) // waits for the issue "Teacher"
                }
            },
            onClickTime = onClickTime,
        )

        // WeekCalendar( // waits for the issue "Teacher"
            // modifier = Modifier.fillMaxWidth() // waits for the issue "Teacher"
                // .padding(bottom = 10.dp), // waits for the issue "Teacher"
            // state = pagerState, // waits for the issue "Teacher"
            // dayContent = { day -> // waits for the issue "Teacher"
                // WeekDayContent(day, state.selectDay, state.countList) { onSelect(it) } // waits for the issue "Teacher"
            // }, // waits for the issue "Teacher"
            // weekHeader = { // waits for the issue "Teacher"
                // Row(modifier = Modifier.fillMaxWidth()) { // waits for the issue "Teacher"
                    // // Only the index is used. Each label is looked up again in WeekTitleItem, and // waits for the issue "Teacher"
                    // // the list order must match the calendar's Monday-first days. // waits for the issue "Teacher"
                    // TimeHelper.weekNumList.forEachIndexed { index, _ -> // waits for the issue "Teacher"
                        // WeekTitleItem(index, Modifier.weight(1f)) // waits for the issue "Teacher"
                    // } // waits for the issue "Teacher"
                // } // waits for the issue "Teacher"
            // }, // waits for the issue "Teacher"
        // ) // waits for the issue "Teacher"
    }
}

// @Composable // waits for the issue "Teacher"
// private fun WeekDayContent( // waits for the issue "Teacher"
    // day: WeekDay, // waits for the issue "Teacher"
    // date: LocalDate, // waits for the issue "Teacher"
    // list: List<CourseCountItem>, // waits for the issue "Teacher"
    // onClick: (LocalDate) -> Unit, // waits for the issue "Teacher"
// ) { // waits for the issue "Teacher"
    // // A day counts as selected only when its date equals the selected date exactly. // waits for the issue "Teacher"
    // val selectDay = date == day.date // waits for the issue "Teacher"

    // Box( // waits for the issue "Teacher"
        // modifier = Modifier.aspectRatio(1f) // waits for the issue "Teacher"
            // .clip(CircleShape) // waits for the issue "Teacher"
            // .onClick { // waits for the issue "Teacher"
                // onClick(day.date) // waits for the issue "Teacher"
            // }, // waits for the issue "Teacher"
        // contentAlignment = Alignment.Center, // waits for the issue "Teacher"
    // ) { // waits for the issue "Teacher"
        // if (selectDay) { // waits for the issue "Teacher"
            // Box( // waits for the issue "Teacher"
                // modifier = Modifier.fillMaxSize() // waits for the issue "Teacher"
                    // .background(PreduColor.green2B, CircleShape) // waits for the issue "Teacher"
            // ) // waits for the issue "Teacher"
        // } // waits for the issue "Teacher"

        // Column( // waits for the issue "Teacher"
            // modifier = Modifier.fillMaxSize(), // waits for the issue "Teacher"
            // horizontalAlignment = Alignment.CenterHorizontally, // waits for the issue "Teacher"
            // verticalArrangement = Arrangement.Center, // waits for the issue "Teacher"
        // ) { // waits for the issue "Teacher"
            // Text( // waits for the issue "Teacher"
                // text = day.date.day.toString(), // waits for the issue "Teacher"
                // color = if (selectDay) { // waits for the issue "Teacher"
                    // PreduColor.white // waits for the issue "Teacher"
                // } else if (day.date.isWeekend) { // waits for the issue "Teacher"
                    // PreduColor.gray99 // waits for the issue "Teacher"
                // } else { // waits for the issue "Teacher"
                    // appTheme.textColor.gray33Gray99 // waits for the issue "Teacher"
                // }, // waits for the issue "Teacher"
                // fontSize = 14.sp, // waits for the issue "Teacher"
                // fontWeight = FontWeight.W500, // waits for the issue "Teacher"
            // ) // waits for the issue "Teacher"

            // // The label uses the first count entry for this date. A missing entry or a count of 0 // waits for the issue "Teacher"
            // // gives an empty label, and a count of 3 gives "3节". An empty Text still takes a line, // waits for the issue "Teacher"
            // // so the day circles stay the same height. // waits for the issue "Teacher"
            // val countStr = list.firstOrNull { it.day == day.date } // waits for the issue "Teacher"
                // ?.run { // waits for the issue "Teacher"
                    // if (count != 0) { // waits for the issue "Teacher"
                        // "${count}节" // waits for the issue "Teacher"
                    // } else "" // waits for the issue "Teacher"
                // } ?: "" // waits for the issue "Teacher"
            // Text( // waits for the issue "Teacher"
                // countStr, // waits for the issue "Teacher"
                // fontSize = 10.sp, // waits for the issue "Teacher"
                // color = if (selectDay) { // waits for the issue "Teacher"
                    // PreduColor.white // waits for the issue "Teacher"
                // } else { // waits for the issue "Teacher"
                    // PreduColor.green2B // waits for the issue "Teacher"
                // }, // waits for the issue "Teacher"
            // ) // waits for the issue "Teacher"
        // } // waits for the issue "Teacher"
    // } // waits for the issue "Teacher"
// } // waits for the issue "Teacher"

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

        // The fixed 120dp width keeps the arrow buttons in place as the date text changes length.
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
            // This shows the first character of the name. An empty name gives an empty avatar.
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

@Composable
internal fun TimetableItemView(item: StudentCourseItem, onClick: (StudentCourseItem) -> Unit) {
    // Modifier order matters here. The first padding is an outer margin outside the card. The
    // background and clip then shape the card, and the second padding is the inner spacing. The
    // click is added last, so the whole card area responds.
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

            // This spacer takes the remaining width, which pushes the optional mark to the end of
            // the row.
            Spacer(Modifier.weight(1f))

            if (item.showImgMark()) {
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

@Composable
internal fun WeekTitleItem(index: Int, modifier: Modifier) {
    // index must be within weekNumList. Callers pass indices taken from that same list.
    Text(
        text = TimeHelper.weekNumList[index],
        modifier = modifier,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
