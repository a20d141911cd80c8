/*
 * Shows violations as tabs over a swipeable pager, with a title bar filter icon and an optional
 * filter popup. The selected index in the view model's state drives the pager, and both tab taps
 * and settled swipes report back through updateIndex. Each page shares one list view model and the
 * current filter, and popup choices go to updateReq.
 */
package com.evleto.cs.shared_commons.ui.violations

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.ui.violations.list.ViolateListView
import com.evleto.cs.shared_commons.ui.violations.list.ViolateListViewModel
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.TabLayout
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.search

@Composable
fun ViolationsPage(
    title: String,
    viewModel: ViolationsViewModel,
    listViewModel: ViolateListViewModel,
    naviBack: () -> Unit,
    naviToViolateDetails: (String) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The page count is read through a lambda, so the pager follows changes to titleList.
    val pageState = rememberPagerState { state.titleList.size }

    // Keep the pager in sync with the selected tab index
    LaunchedEffect(state.index) {
        // After a swipe has already reported its page, this scrolls to the page the pager is
        // already on.
        pageState.scrollToPage(state.index)
    }

    // Keep the selected tab index in sync with pages the user swipes to
    LaunchedEffect(pageState) {
        // snapshotFlow emits the current settled page first, so drop(1) keeps that starting page
        // from being sent to updateIndex.
        snapshotFlow { pageState.settledPage }.drop(1).collect { viewModel.updateIndex(it) }
    }

    BaseScreen {
        CommonTitle(
            title = title,
            action = {
                TitleImage(state.filterSelected) {
                    viewModel.showFilter(true)
                }
            }
        ) { naviBack() }

        TabLayout(state.titleList, state.index) {
            viewModel.updateIndex(it)
        }

        HorizontalPager(pageState) {
            // Pager pages are zero-based, so the list gets a one-based number; the first tab
            // passes 1.
            ViolateListView(it + 1, state.filter, listViewModel, naviToViolateDetails)
        }

        // The popup is composed only while showFilterPop is true, and dismissing it sets the flag
        // back to false.
        if (state.showFilterPop) {
            ViolateFilterPop(
                state.filter, state.taskFilter,
                onDismissRequest = { viewModel.showFilter(false) }
            ) {
                viewModel.updateReq(it)
            }
        }
    }
}

@Composable
private fun TitleImage(selected: Boolean, onClick: () -> Unit) = Box(
    modifier = Modifier.onClick { onClick() },
    contentAlignment = Alignment.Center
) {
    val img = Res.drawable.search
    // The icon is green while a filter is selected and gray otherwise.
    Icon(painterResource(img), Modifier.size(18.dp), tint = if (selected) PreduColor.green2B else PreduColor.gray66)
}
