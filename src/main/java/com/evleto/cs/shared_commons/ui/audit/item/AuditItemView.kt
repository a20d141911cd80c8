/*
 * Shows one category of audit records as three swipeable tabs: pending, approved and rejected. The
 * integer type picks which list view fills every page, and the tab row and pager stay in step
 * through one shared pager state. Clicking a tab scrolls the pager, while the pager's current page
 * sets the highlighted tab.
 */
package com.evleto.cs.shared_commons.ui.audit.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.audit.item.honour.AuditHonourListView
import com.evleto.cs.shared_commons.ui.audit.item.honour.AuditHonourListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfListView
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.list.AuditUnTestListView
import com.evleto.cs.shared_commons.ui.audit.item.untest.list.AuditUnTestListViewModel
import com.evleto.cs.shared_commons.weight.TabLayout

import kotlinx.coroutines.launch

@Composable
fun AuditItemView(
    type: Int,
    selfViewModel: AuditSelfListViewModel,
    unTestViewModel: AuditUnTestListViewModel,
    honourViewModel: AuditHonourListViewModel,
    naviToAuditDetails: (Int, String) -> Unit,
) {
    // The order of these labels fixes the page indices 0 to 2, and the pager's page count comes
    // from this list's size.
    val tabContent = listOf("待审核", "审核通过", "审核拒绝")
    val pagerState = rememberPagerState { tabContent.size }
    val coroutineScope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize()) {
        // Reading currentPage here recomposes the tab row whenever the pager moves, so the
        // highlight follows swipes as well as clicks.
        val pageIndex = pagerState.currentPage
        TabLayout(tabContent, pageIndex) { index ->
            coroutineScope.launch {
                // scrollToPage suspends, so it runs in the remembered scope and jumps to the page
                // without animation.
                pagerState.scrollToPage(index)
            }
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .background(appTheme.bgColor.bgGrayF3)
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) { index ->
            when (type) {
                // The settled page index (0 to 2, in tab order) is passed on, and all three pages
                // share one view model.
                0 -> AuditSelfListView(pagerState.settledPage,selfViewModel, naviToAuditDetails)
                // Only 0 and 1 are matched, so any other type value shows the honour list.
                1 -> AuditUnTestListView(pagerState.settledPage,unTestViewModel, naviToAuditDetails)
                else -> AuditHonourListView(pagerState.settledPage,honourViewModel, naviToAuditDetails)
            }
        }
    }
}
