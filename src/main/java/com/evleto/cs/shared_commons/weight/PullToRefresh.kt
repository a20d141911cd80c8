/*
 * Wraps a vertically refreshable layout so callers drive both pull-to-refresh and load-more
 * through one callback and one loading flag. The generic overload reads emptiness, load-more
 * availability and load-all from a PageBean and hands them to the flag-based overload. That
 * overload keeps two layout states: one calls onLoad(true) on refresh, the other calls
 * onLoad(false) on load more. Both are stopped 200 ms after loading becomes false. When isEmpty is
 * set, an empty view replaces the caller's content.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState
import com.evleto.cs.shared_commons.net.PageBean
import kotlinx.coroutines.delay

/**
 * 刷新组件
 *
 * @param T Any 数据类型
 * @param loading Boolean 加载状态
 * @param onLoad Function1<Boolean, Unit> 加载回调，[Boolean]:是否执行刷新
 * @param pageBean PageBean<T>
 * @param modifier Modifier 修饰
 * @param content [@androidx.compose.runtime.Composable] Function0<Unit>
 */
@Composable
fun <T> PullToRefresh(
    loading: Boolean,
    onLoad: (Boolean) -> Unit,
    pageBean: PageBean<T>,
    modifier: Modifier = Modifier.fillMaxSize(),
    content: @Composable () -> Unit
){
    // The three flags are recomputed from pageBean each time this recomposes, so they follow its
    // current paging state.
    PullToRefresh(
        loading = loading,
        onLoad = onLoad,
        modifier = modifier,
        isEmpty = pageBean.isEmpty(),
        enableLoadMore = pageBean.canLoadMore(),
        loadAll = pageBean.loadAll(),
        content = content,
    )
}

/**
 * 刷新组件
 *
 * @param loading Boolean 加载状态
 * @param onLoad Function1<Boolean, Unit> 加载回调，[Boolean]:是否执行刷新
 * @param modifier Modifier 修饰组件
 * @param isEmpty Boolean 是否为空
 * @param enableLoadMore Boolean 是否支持加载更多
 * @param loadAll Boolean 是否加载全部
 * @param content [@androidx.compose.runtime.Composable] Function0<Unit>
 */
@Composable
fun PullToRefresh(
    loading: Boolean,
    onLoad: (Boolean) -> Unit,
    modifier: Modifier = Modifier.fillMaxSize(),
    isEmpty: Boolean = false,
    enableLoadMore: Boolean = true,
    loadAll: Boolean = false,
    content: @Composable () -> Unit
){
    // remember keyed on onLoad keeps the same lambda until the callback itself changes; true tells
    // the caller this is a full refresh.
    val refreshState = rememberRefreshLayoutState(onRefresh = remember(onLoad) { { onLoad(true) } })
    // false tells the caller this is a load-more request rather than a refresh.
    val loadMoreState = rememberRefreshLayoutState(onRefresh = remember(onLoad) { { onLoad(false) } })
    // The effect restarts whenever loading changes, but only a change to false stops the
    // indicators.
    LaunchedEffect(loading, remember(loading, refreshState, loadMoreState) { {
        if(loading.not()){
            // Even a load that finishes at once leaves the indicator running for at least this 200
            // ms.
            delay(200)
            // Both states are stopped together, whichever one started the load.
            refreshState.setRefreshState(RefreshContentStateEnum.Stop)
            loadMoreState.setRefreshState(RefreshContentStateEnum.Stop)
        }
    } })

    VerticalRefreshableLayout(
        state = refreshState,
        loadMoreState = loadMoreState,
        modifier = modifier,
        loadAll = loadAll,
        enableLoadMore = enableLoadMore
    ){
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            if(isEmpty){
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
                    EmptyView()
                    // Drawn after EmptyView, this column sits above it; it fills the box and
                    // scrolls vertically although it holds nothing.
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){ }
                }
            } else {
                content.invoke()
            }
        }
    }
}
