// Stand-in for ComposeViews' refresh layout (io.github.ltttttttttttt:ComposeViews), which is not served
// here: the members the app calls, over material3's pull-to-refresh and a nested-scroll check for
// load-more at the end of the content.
package com.lt.compose_views.refresh_layout

import androidx.compose.foundation.layout.Box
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

enum class RefreshContentStateEnum { Stop, Dragging, Refreshing }

class RefreshLayoutState(internal val onRefresh: () -> Unit) {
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
fun rememberRefreshLayoutState(onRefresh: RefreshLayoutState.() -> Unit): RefreshLayoutState {
    val latest by rememberUpdatedState(onRefresh)
    return remember { lateinit var s: RefreshLayoutState; RefreshLayoutState { latest(s) }.also { s = it } }
}

/** Pull down refreshes through [state]; an upward drag past the content's end loads more through [loadMoreState]. */
@Composable
fun VerticalRefreshableLayout(
    state: RefreshLayoutState,
    loadMoreState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    loadAll: Boolean = false,
    enableLoadMore: Boolean = true,
    content: @Composable () -> Unit,
) {
    val canLoad by rememberUpdatedState(enableLoadMore && !loadAll)
    val atEnd = remember(loadMoreState) {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y < 0f && canLoad) loadMoreState.refresh()
                return Offset.Zero
            }
        }
    }
    PullToRefreshBox(
        isRefreshing = state.refreshContentState == RefreshContentStateEnum.Refreshing,
        onRefresh = { state.refresh() },
        modifier = modifier.nestedScroll(atEnd),
    ) {
        content()
        if (loadMoreState.refreshContentState == RefreshContentStateEnum.Refreshing)
            Box(Modifier.matchParentSize(), contentAlignment = Alignment.BottomCenter) { CircularProgressIndicator() }
    }
}
