/*
 * Renders the data dashboard page: a date-range filter, a row of round tabs and a pager with one
 * view per tab, all wrapped in a watermark. All UI state comes from the view model's state flow,
 * and every user action is sent back to the view model rather than changing local state. A tab tap
 * updates the title index in the view model, and an effect keyed on that index then moves the
 * pager and loads that tab's type list. A bottom sheet for picking a date appears while
 * state.showDatePop is true, and a local flag records whether it edits the start or the end day.
 */
package com.evleto.cs.shared_employee.ui.data_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.TimeFilerLayout
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.data_screen.child.DataScreenAdvisorView
import com.evleto.cs.shared_employee.ui.data_screen.child.DataScreenCampusView
import com.evleto.cs.shared_employee.ui.data_screen.child.DataScreenStudyManagerView

/**
 * 数据大屏 渲染层
 */
@Composable
fun DataScreenPage(title: String, viewModel: DataScreenViewModel) {
    // Collected with lifecycle awareness, so each new state emission recomposes the page.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Records which end of the date range the sheet is editing. TimeFilerLayout sets it before
    // opening the sheet, and it is read both for the sheet's initial day and for the result passed
    // to updateDate.
    var isStartDate by remember {
        mutableStateOf(true)
    }

    // The page count is a lambda, so the pager follows titleList whenever its size changes.
    val pagerState = rememberPagerState(
        pageCount = { state.titleList.size }
    )

    // Runs on first composition and again on each titleIndex change. For example, tapping tab 2
    // leads to updateTitleIndex(2), then a new state, then scrollToPage(2) with no animation, and
    // finally loadTypeList(2).
    LaunchedEffect(state.titleIndex) {
        pagerState.scrollToPage(state.titleIndex)
        viewModel.loadTypeList(state.titleIndex)
    }

    BaseScreen(bgColor = appTheme.bgColor.bgGrayF3) {
        CommonTitle(title, showBack = false)
        WatermarkView(viewModel.warReportStr) {
            Column(
                modifier = Modifier.padding(horizontal = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // onUpdateTimePop sets isStartDate before showing the sheet, so the sheet opens on
                // the matching day. onSearch reloads data using the dates already held in state.
                TimeFilerLayout(
                    state.startDay, state.endDay,
                    onUpdateTimePop = {
                        isStartDate = it
                        viewModel.updateDatePop(true)
                    },
                    onSearch = {
                        viewModel.loadData()
                    }
                )

                TabLayoutRound(
                    titles = state.titleList,
                    currentIndex = state.titleIndex
                ) {
                    // A tap only changes the index in the view model; the page switch happens
                    // later through the effect keyed on titleIndex.
                    viewModel.updateTitleIndex(it)
                }

                // Swiping is disabled so the visible page cannot drift from titleIndex. Composing
                // as many extra pages as there are titles keeps every tab's view composed.
                HorizontalPager(
                    state = pagerState, Modifier
                        .fillMaxSize(),
                    beyondViewportPageCount = state.titleList.size,
                    userScrollEnabled = false
                ) {
                    // Page 0 maps to the campus view and page 1 to the advisor view; any other
                    // index shows the study manager view. The first argument to
                    // updateClassTypeIndex matches the page number.
                    when (it) {
                        0 -> DataScreenCampusView(
                            state = state,
                            selectCallback = {
                                viewModel.updateClassTypeIndex(0, it)
                            },
                            onUpdateExpandStatus = { id ->
                                viewModel.updateExpandStatusById(id)
                            }
                        )

                        1 -> DataScreenAdvisorView(
                            state = state,
                            selectCallback = {
                                viewModel.updateClassTypeIndex(1, it)
                            },
                            onUpdateExpandStatus = { id ->
                                viewModel.updateExpandStatusById(id)
                            }
                        )

                        else -> DataScreenStudyManagerView(
                            state = state,
                            selectCallback = {
                                viewModel.updateClassTypeIndex(2, it)
                            },
                            onUpdateExpandStatus = { id ->
                                viewModel.updateExpandStatusById(id)
                            }
                        )
                    }
                }
            }
        }


        // 日期选择弹窗
        if (state.showDatePop) {
            // The sheet state is remembered inside this branch, so it is dropped when the sheet
            // hides and starts fresh each time it reopens.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
            // Dismissing only hides the sheet. A picked day goes to updateDate together with
            // isStartDate, which decides whether the start or the end day changes.
            DateSelectBottomSheet(
                sheetState = sheetState,
                selectDay = if (isStartDate) state.startDay else state.endDay,
                onDismissRequest = {
                    viewModel.updateDatePop(false)
                },
                onResult = {
                    viewModel.updateDate(
                        isStartDate, it
                    )
                }
            )
        }
    }
}
