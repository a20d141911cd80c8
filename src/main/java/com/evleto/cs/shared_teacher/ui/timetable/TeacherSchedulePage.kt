/*
 * Renders a teacher's schedule screen in which a row of tab titles from the view model's state
 * drives a horizontal pager: the first page shows the name list and every later page shows the
 * timetable. The pager's current page is the single source for the highlighted tab, the background
 * colour and the visible content. Tapping a tab scrolls the pager, and swiping changes the
 * highlight through recomposition. The log-out dialog depends only on the state's showLogOut flag,
 * which the settings icon sets and the dialog's close callback clears.
 */
package com.evleto.cs.shared_teacher.ui.timetable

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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round50
import com.evleto.cs.shared_commons.weight.dialog.LogOutPop
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_teacher.ui.timetable.name.list.NameListPage
import com.evleto.cs.shared_teacher.ui.timetable.name.list.NameListViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.TeacherTimetablePage
import com.evleto.cs.shared_teacher.ui.timetable.timetable.TeacherTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.MonthTimetableViewModel
import com.evleto.cs.shared_teacher.ui.timetable.timetable.week.WeekTimeTableViewModel
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.timetable_setting

@Composable
fun TeacherSchedulePage(
    limitState: Boolean,
    viewModel: TeacherScheduleViewModel,
    nameListViewModel: NameListViewModel,
    timetableViewModel: TeacherTimetableViewModel,
    monthViewModel: MonthTimetableViewModel,
    weekViewModel: WeekTimeTableViewModel,
    onLoginOut: () -> Unit,
    naviToNameDetails: (String) -> Unit,
    naviToTimeTableDetails: (String, String) -> Unit,
) {
    // Collected with lifecycle awareness, so updates are gathered only while the screen's
    // lifecycle is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The page count is read through a lambda, so the pager follows changes in the number of
    // titles. An empty title list gives zero pages.
    val pagerState = rememberPagerState { state.title.size }
    val coroutineScope = rememberCoroutineScope()
    // Page 0, the name list, gets the grey background and any other page gets white, recomputed
    // whenever currentPage changes.
    val bgColor = if (pagerState.currentPage == 0) appTheme.bgColor.bgGrayF3 else appTheme.bgColor.bgWhite
    BaseScreen(
        insert = false,
        bgColor = bgColor
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(height = 8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The tabs are centred at half the width, while the Box's CenterEnd alignment
                // keeps the settings icon at the right edge. A tap launches scrollToPage in the
                // remembered scope, which jumps to the page without animating.
                TeacherScheduleTabLayout(
                    titles = state.title,
                    selectIndex = pagerState.currentPage,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(fraction = 0.5f)
                ) { index ->
                    coroutineScope.launch { pagerState.scrollToPage(index) }
                }
                // Settings icon, shown only in limited mode, opens the log-out dialog
                if (limitState) {
                    Image(
                        painter = painterResource(Res.drawable.timetable_setting),
                        modifier = Modifier
                            .align(alignment = Alignment.CenterEnd)
                            .size(18.dp)
                            .onClick {
                                // This only sets the flag. The dialog appears once the state flow
                                // emits showLogOut as true.
                                viewModel.updateLogOutPop(true)
                            },
                    )
                }

            }
            // Index 0 is the name list. Any other index, for example 1 or 2 with three titles,
            // shows the same timetable page backed by the same three view models.
            HorizontalPager(state = pagerState) { page ->
                Box(contentAlignment = Alignment.TopStart) {
                    if (page == 0) {
                        NameListPage(viewModel = nameListViewModel, naviToNameDetails = naviToNameDetails)
                    } else {
                        TeacherTimetablePage(
                            timetableViewModel,
                            monthViewModel,
                            weekViewModel,
                            naviToTimeTableDetails
                        )

                    }

                }

            }
        }
        // Drawn inside BaseScreen after the column, so the dialog sits above the pager. Closing
        // clears the flag, whereas onLoginOut is passed straight to the caller and leaves the flag
        // unchanged.
        if (state.showLogOut) {
            LogOutPop(onClose = {
                viewModel.updateLogOutPop(false)
            }, onLoginOut = {
                onLoginOut()
            })
        }


    }
}

/**
 * Gives each title an equal-weight column. The tab whose index equals selectIndex is coloured
 * green and underlined, so an out-of-range selectIndex leaves no tab highlighted.
 */
@Composable
private fun TeacherScheduleTabLayout(
    titles: List<String>,
    selectIndex: Int,
    modifier: Modifier = Modifier,
    selectCallback: (index: Int) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (index in titles.indices) {
            Column(
                modifier = Modifier
                    .clip(shape = round50)
                    .onClick {
                        // Reports the loop index, meaning the tab's position in titles, which the
                        // caller uses directly as a pager page.
                        selectCallback(index)
                    }
                    .weight(weight = 1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                androidx.compose.material3.Text(
                    text = titles[index],
                    color = if (index == selectIndex) appTheme.textColor.green else appTheme.textColor.gray33White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600
                )
                // Only the selected tab gets the 40 by 3 dp underline. Because the Row aligns its
                // children to the top, the titles stay level even though that column is taller.
                if (index == selectIndex) {
                    Box(
                        modifier = Modifier
                            .width(width = 40.dp)
                            .height(height = 3.dp)
                            .clip(shape = round50)
                            .background(color = PreduColor.green2B)
                    )
                }


            }
        }
    }
}
