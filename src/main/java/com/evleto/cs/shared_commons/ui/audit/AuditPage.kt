/*
 * Builds the audit screen: a title bar with a back action, a row of round tabs and a pager below
 * it. The tab titles and the pager's page count both come from the view model's title list, so the
 * number of tabs always matches the number of pages. Picking a tab scrolls the pager from a
 * coroutine. Each page passes its index, the three list view models and the details callback to
 * AuditItemView.
 */
package com.evleto.cs.shared_commons.ui.audit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.ui.audit.item.AuditItemView
import com.evleto.cs.shared_commons.ui.audit.item.honour.AuditHonourListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.list.AuditUnTestListViewModel
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.TabLayoutRound
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlinx.coroutines.launch

/**
 * naviToAuditDetails is never called here; it is only passed on to every page.
 */
@Composable
fun AuditPage(
    titles: String,
    viewModel: AuditViewModel,
    selfViewModel: AuditSelfListViewModel,
    unTestViewModel: AuditUnTestListViewModel,
    honourViewModel: AuditHonourListViewModel,
    naviBack: () -> Unit,
    naviToAuditDetails: (Int, String) -> Unit
) {
    // Collection is lifecycle-aware, so the screen stops getting updates while it is not at least
    // started.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The count is read through a lambda, so a new title list changes the page count; with three
    // titles the pages are 0 to 2.
    val pagerState = rememberPagerState(pageCount = { state.value.titleList.size })
    val scope = rememberCoroutineScope()
    BaseScreen {
        CommonTitle(title = titles, onClickBack = naviBack)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A tab tap calls scrollToPage, which jumps without animation. The callback is
            // remembered per scope and pager state, so each recomposition passes the same lambda.
            TabLayoutRound(
                titles = state.value.titleList,
                currentIndex = pagerState.currentPage,
                selectCallback = remember(scope, pagerState) {
                    { page: Int -> scope.launch { pagerState.scrollToPage(page) } }
                })
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Pages are switched only through the tabs; all pages are kept composed.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = state.value.titleList.size,
            userScrollEnabled = false
        ) {
            AuditItemView(
                it,
                selfViewModel,
                unTestViewModel,
                honourViewModel,
                naviToAuditDetails
            )
        }
    }
}
