/*
 * Home screen with a swipeable pager of menu pages above a bottom bar, driven by the view model's
 * state flow. The pager and the bottom bar share one pager state, so swiping changes the selected
 * tab and tapping a tab scrolls the pager. On entry it calls updateConfig, and landing on the M05
 * page calls updateUnRed. Update and contract-date dialogs are drawn over the content whenever the
 * state asks for them.
 */
package com.evleto.cs.shared.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared.weight.BottomBar
import com.evleto.cs.shared.weight.RequestPermission
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.login.MenuConfig
import com.evleto.cs.shared_commons.weight.sheet.NormalDialog
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HomePage(
    model: HomeViewModel = koinViewModel(),
    pageContent: @Composable (PagerScope.(menu: MenuConfig, limitState: Boolean, num: String) -> Unit)
) {
    val state by model.state.collectAsStateWithLifecycle()
    // Page count is read from the current menu list each time, so the pager follows the list as it
    // changes; an empty list composes no pages.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { state.menuList.size })
    val coroutineScope = rememberCoroutineScope()

    // The Unit key runs this once when the screen enters composition, not on each recomposition.
    LaunchedEffect(key1 = Unit) {
        model.updateConfig()
    }

    // Reruns on every page change; getOrNull exits early when the index is outside the list.
    LaunchedEffect(pagerState.currentPage) {
        val menu: MenuConfig = state.menuList.getOrNull(pagerState.currentPage) ?: return@LaunchedEffect
        if (menu.code == "M05") {
            model.updateUnRed()
        }
    }


    Column(modifier = Modifier.fillMaxSize()) {
        // 滑动切换的内容区域
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
        ) { page ->
            pageContent(
                state.menuList[page],
                state.limitState,
                state.msgNum
            )
        }

        // 底部导航栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(appTheme.bgColor.bgGrayF3)
        ) {
            BottomBar(
                state.menuList,
                pagerState.currentPage,
                state.msgNum
            ) {
                // scrollToPage suspends, so it runs in the remembered scope and jumps without
                // animation.
                coroutineScope.launch {
                    pagerState.scrollToPage(it)
                }
            }
        }
    }

    if (state.showUpdatePop) {
        // A missing version response shows an empty message.
        val content = state.checkVersionResp?.content ?: ""
        NormalDialog(
            content = content,
            onDismissRequest = { model.dismissUpdatePop() },
            confirmRequest = {
                model.handleUpdate()
            })
    }

    // 合同日期提示
    val contractDate = state.contractDate
    if (contractDate != null) {
        // Needs a non-blank title and at least one line; contents are joined one per line, so
        // ["a", "b"] shows as "a\nb".
        if (contractDate.title.isNotBlank() && contractDate.contents.isNotEmpty()) {
            val content = contractDate.contents.joinToString("\n")
            TipDialog(
                content = content,
                title = contractDate.title,
                confirmRequest = {
                    model.clearContractDate()
                })
        }
    }

    // The callback is empty, so nothing follows the request here.
    RequestPermission {
    }

}
