/*
 * Renders a titled screen where a row of round tabs and a horizontal pager stay in step, and each
 * page shows one of three child views backed by its own view model. The page view model's state
 * supplies the tab titles, the selected index, the shared visit filter and the tip dialog flag.
 * Tab taps and pager swipes both write the index back through updateTitleIndex, and that state
 * change drives the pager scroll.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalCallView
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalCallViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitNormalDataView
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitNormalDataViewModel
import com.evleto.cs.shared_employee.ui.visit_normal.home.latest.VisitNormalLatestView
import com.evleto.cs.shared_employee.ui.visit_normal.home.latest.VisitNormalLatestViewModel

/**
 * 上门回执列表页首页
 */
@Composable
fun VisitNormalPage(
    title: String,
    navController: NavHostController,
    viewModel: VisitNormalViewModel,
    dataViewModel: VisitNormalDataViewModel,
    callViewModel: VisitNormalCallViewModel,
    latestViewModel: VisitNormalLatestViewModel,
    naviToVisitNormalDetail: (VisitNormalResItem) -> Unit
) {
    // Collected with lifecycle awareness, so updates stop while the screen is below the started
    // state.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // 分页状态
    val pagerState = rememberPagerState(initialPage = 0) {
        // The page count is read from the current title list each time, so an empty list gives a
        // pager with no pages.
        state.value.titleList.size
    }

    // 初始化数据
    LaunchedEffect(title) {
        // Runs on first composition and again whenever title changes.
        viewModel.loadData()
    }

    // 切换tab时，分页联动
    LaunchedEffect(state.value.titleIndex) {
        // Jumps without animation; when titleIndex was set by a swipe, the pager is already on
        // that page.
        pagerState.scrollToPage(state.value.titleIndex)
    }

    // 滑动分页时，tab联动
    LaunchedEffect(pagerState.settledPage) {
        // This guard stops a loop: tapping tab 2 sets titleIndex to 2, the pager scrolls and
        // settles on 2, and since the values now match, nothing is written back.
        if (pagerState.settledPage != state.value.titleIndex) {
            viewModel.updateTitleIndex(pagerState.settledPage)
        }
    }

    BaseScreen() {
        // 标题栏
        CommonTitle(title, showBack = false)

        // 水印文字
        WatermarkView(viewModel.warReportStr) {
            // 头部tab列表
            TabLayoutRound(
                state.value.titleList,
                state.value.titleIndex,
                Modifier.padding(horizontal = 14.dp),
                selectCallback = {
                    viewModel.updateTitleIndex(it)
                }
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 滚动列表
            HorizontalPager(pagerState) { page ->
                when (page) {
                    // Only indices 0 to 2 have branches; any other page draws nothing.
                    0 -> {
                        // 回执分析
                        VisitNormalDataView(
                            viewModel = dataViewModel,
                            tips = state.value.visitFilter.tips
                        )
                    }
                    1 -> {
                        // 现在联系
                        VisitNormalCallView(
                            navController = navController,
                            filter = state.value.visitFilter,
                            viewModel = callViewModel,
                            naviToVisitNormalDetail = naviToVisitNormalDetail
                        )
                    }
                    2 -> {
                        // 最近回执
                        VisitNormalLatestView(
                            filter = state.value.visitFilter,
                            viewModel = latestViewModel
                        )
                    }
                }
            }
        }

        // 提示弹窗
        if (state.value.showTipDialog) {
            // Tips are shown one per line, so a list of two tips gives two lines.
            TipDialog(
                state.value.visitFilter.tips.joinToString("\n")
            ) {
                // Dismissing clears the flag, which removes the dialog on the next recomposition.
                viewModel.updateShowTipDialog(show = false)
            }
        }
    }
}
