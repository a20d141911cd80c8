/*
 * Renders a two-kind detail screen driven by RetiredDetailsViewModel state: a tab row and a pager,
 * both sized by the state's titleList. Tapping a tab scrolls the pager to that page. Page 0 shows
 * the current view and every other page shows the records view. The student id is passed to the
 * view model whenever it changes. Both system back and the title's back action report the state's
 * callBackId through naviBack.
 */
package com.evleto.cs.shared_employee.ui.retired.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.retired.details.current.RetiredDetailsCurrentView
import com.evleto.cs.shared_employee.ui.retired.details.records.RetiredDetailsRecordsView
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RetiredDetailsPage(
    studentId: String,
    viewModel: RetiredDetailsViewModel,
    naviBack: (String?) -> Unit,
) {

  // Every read of uiState.value below subscribes the composable, so a new state recomposes the
  // title, tabs and pages.
  val uiState = viewModel.state.collectAsStateWithLifecycle()

  // The page count lambda reads titleList each time, so the pager follows the state; an empty
  // titleList yields no pages.
  val pagerState = rememberPagerState {
    uiState.value.titleList.size
  }

  val scope = rememberCoroutineScope()

  // Always enabled, so system back never falls through and always hands over the current
  // callBackId, which may be null.
  BackHandler(true) {
    naviBack(uiState.value.callBackId)
  }

  // Keyed on studentId: runs on first composition and again only when a different id arrives.
  LaunchedEffect(studentId) {
    viewModel.initStudentId(studentId)
  }

  BaseScreen {
    CommonTitle(title = uiState.value.title) {
      naviBack(uiState.value.callBackId)
    }
    WatermarkView(watermarkStr = viewModel.warReportStr) {
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Row(
          modifier = Modifier.fillMaxWidth(0.7f),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          // scrollToPage suspends, hence the launch; it jumps without animation, and index mirrors
          // currentPage.
          TabLayout(
            titles = uiState.value.titleList,
            index = pagerState.currentPage,
            selectCallback = {
              scope.launch { pagerState.scrollToPage(it) }
            }
          )
        }
        // Pages switch only through the tabs; all pages stay composed.
        HorizontalPager(
          modifier = Modifier.background(appTheme.bgColor.bgGrayF3),
          state = pagerState,
          beyondViewportPageCount = pagerState.pageCount,
          userScrollEnabled = false
        ) {
          // Only index 0 gets the current view; with three titles, pages 1 and 2 both show
          // records.
          when (it) {
            0 -> RetiredDetailsCurrentView(
              viewModel = viewModel,
            )

            else -> RetiredDetailsRecordsView(
              viewModel = viewModel
            )
          }
        }
      }
    }
  }
}
