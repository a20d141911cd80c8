/*
 * Shows the war report screen as a row of tabs over a pager, with a watermark across the content.
 * State is collected from WarReportViewModel. A tab tap only passes its index to the view model,
 * and the pager moves only when typeIndex in state changes. A change to typeIndex, branchIndex or
 * projectIndex reloads data. Page 0 uses MyWarReportView and all later pages use WarReportView.
 */
package com.evleto.cs.shared_employee.ui.war_report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.war_report.child.MyWarReportView
import com.evleto.cs.shared_employee.ui.war_report.child.WarReportView

@Composable
fun WarReportPage(title: String, viewModel: WarReportViewModel) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The lambda is read again on each use, so the page count follows typeList; an empty list
    // gives zero pages.
    val pagerState = rememberPagerState(
        pageCount = { state.value.typeList.size }
    )
    // Reload and jump to the selected tab whenever the tab index changes
    LaunchedEffect(state.value.typeIndex) {
        viewModel.loadData()
        // This jump is not animated and, with swiping off, it is the only way the pager changes
        // page.
        pagerState.scrollToPage(state.value.typeIndex)
    }

    // These keys are separate from typeIndex, so a branch or project change reloads data without
    // moving the pager.
    LaunchedEffect(state.value.branchIndex, state.value.projectIndex) {
        viewModel.loadData()
    }

    BaseScreen(homePage = true) {
        CommonTitle(title, showBack = false)

        WatermarkView(viewModel.warReportStr) {
            Column(
                modifier = Modifier
                    .background(appTheme.bgColor.bgGrayF3)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A tap does not scroll the pager here; the typeIndex effect above does that once
                // state changes.
                TabLayoutRound(
                    titles = state.value.typeList,
                    currentIndex = state.value.typeIndex,
                    selectCallback = {
                        viewModel.updateTitleIndex(it)
                    }
                )
                Text(
                    "当前日期：${state.value.todayStr}",
                    color = appTheme.textColor.gray33GrayAA,
                    fontSize = 16.sp,
                )

                // Keeping every page composed means a tab switch does not rebuild the other pages.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(appTheme.bgColor.bgGrayF3),
                    beyondViewportPageCount = state.value.typeList.size,
                    userScrollEnabled = false,
                ) { page ->
                    if (page == 0) {
                        // Each page index other than 0 is passed on to WarReportView.
                        MyWarReportView(viewModel)
                    } else {
                        WarReportView(viewModel, page)
                    }
                }

            }
        }

    }
}
