// Stand-in for ComposeViews' refresh layout (com.lt.compose_views.refresh_layout), which is not
// served here: the members the app calls, over material3's pull-to-refresh. Pull down refreshes;
// scrolling to the end of the content loads more while more can be loaded.
package com.lt.compose_views.refresh_layout

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

enum class RefreshContentStateEnum { Stop, Dragging, Refreshing }

class RefreshLayoutState(internal val onRefresh: () -> Unit) {
    var refreshContentState by mutableStateOf(RefreshContentStateEnum.Stop)
        private set

    fun setRefreshState(state: RefreshContentStateEnum) {
        val start = state == RefreshContentStateEnum.Refreshing && refreshContentState != RefreshContentStateEnum.Refreshing
        refreshContentState = state
        if (start) onRefresh()
    }
}

@Composable
fun rememberRefreshLayoutState(onRefresh: () -> Unit): RefreshLayoutState {
    val current by rememberUpdatedState(onRefresh)
    return remember { RefreshLayoutState { current() } }
}

@Composable
fun VerticalRefreshableLayout(
    state: RefreshLayoutState,
    loadMoreState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    loadAll: Boolean = false,
    enableLoadMore: Boolean = true,
    content: @Composable () -> Unit,
) {
    val canLoadMore by rememberUpdatedState(enableLoadMore && !loadAll)
    // The content's scroll reaching its end (a drag upward that the content no longer takes) asks for more.
    val loadMore = remember(loadMoreState) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y < 0 && canLoadMore && loadMoreState.refreshContentState == RefreshContentStateEnum.Stop) {
                    loadMoreState.setRefreshState(RefreshContentStateEnum.Refreshing)
                }
                return Offset.Zero
            }
        }
    }
    PullToRefreshBox(
        isRefreshing = state.refreshContentState == RefreshContentStateEnum.Refreshing,
        onRefresh = { state.setRefreshState(RefreshContentStateEnum.Refreshing) },
        modifier = modifier,
    ) {
        Box(Modifier.nestedScroll(loadMore)) { content() }
    }
}
