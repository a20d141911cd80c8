// Stand-in for ComposeViews' refresh layout (io.github.ltttttttttttt:ComposeViews), which is not
// served here: pull down to refresh through material3's PullToRefreshBox, and drag past the end of
// the content to load more, through a nested-scroll connection.
package com.lt.compose_views.refresh_layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

enum class RefreshContentStateEnum { Stop, Refreshing }

class RefreshLayoutState internal constructor(internal val onRefresh: () -> Unit) {
    var refreshContentState by mutableStateOf(RefreshContentStateEnum.Stop)
        private set

    fun setRefreshState(state: RefreshContentStateEnum) {
        refreshContentState = state
    }

    internal fun refresh() {
        if (refreshContentState == RefreshContentStateEnum.Refreshing) return
        refreshContentState = RefreshContentStateEnum.Refreshing
        onRefresh()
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
    // An upward drag that the content could not use means the content is at its end.
    val loadMoreConnection = remember(loadMoreState) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (canLoadMore && source == NestedScrollSource.UserInput && available.y < 0f) {
                    loadMoreState.refresh()
                }
                return Offset.Zero
            }
        }
    }
    PullToRefreshBox(
        isRefreshing = state.refreshContentState == RefreshContentStateEnum.Refreshing,
        onRefresh = state::refresh,
        modifier = modifier,
    ) {
        Box(Modifier.nestedScroll(loadMoreConnection)) {
            content()
            if (loadMoreState.refreshContentState == RefreshContentStateEnum.Refreshing) {
                Box(Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(8.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
