/*
 * Builds a message screen with a title bar and filter icon, a tab row with an expand switch, a
 * horizontal pager of message lists, and an optional filter popup. Everything it shows is read
 * from MsgViewModel's state, and user actions go back through the view model's update methods,
 * whose new state then recomposes the screen. The pager and the tabs are kept in step two ways: a
 * tab click both stores the index in the view model and scrolls the pager, and an effect scrolls
 * the pager whenever the stored index changes. Every page shares one MsgListViewModel and differs
 * only in the request it is given.
 */
package com.evleto.cs.shared.ui.msg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared.ui.msg.list.MsgListPage
import com.evleto.cs.shared.ui.msg.list.MsgListViewModel
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.round50
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.jetbrains.compose.resources.painterResource
import qualenix.shared.generated.resources.Res
import qualenix.shared.generated.resources.search
import kotlinx.coroutines.launch

@Composable
fun MsgPage(
    viewModel: MsgViewModel,
    listViewModel:MsgListViewModel,
    naviBack: () -> Unit,
    naviToMsgDetails: (MsgItem) -> Unit
) {
    // The state object is read through state.value inside each lambda, so only the parts that read
    // a changed field recompose.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // One page per title of typeList, which the pager reads by index.
    val pagerState = rememberPagerState {
        // The pager calls this lambda for its page count, so adding or removing titles in typeList
        // changes the number of pages.
        state.value.typeList.size
    }
    val scope = rememberCoroutineScope()

    // Keyed on the stored index, this runs on first composition and again only when the index
    // changes; with index 1 the screen opens on the second page, with no animation because
    // scrollToPage jumps.
    LaunchedEffect(state.value.index) {
        pagerState.scrollToPage(state.value.index)
    }
    BaseScreen {
        CommonTitle(
            title = "消息",
            onClickBack = naviBack,
            action = {
                TitleImage(
                    selected = state.value.selected,
                    onClick = {
                        viewModel.updateShowFilter(true)
                    }
                )
            }
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The tab area takes 40% of the row's width, and each tab inside gets an equal share,
            // so two titles get 20% each.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The highlighted tab follows pagerState.currentPage rather than the stored index,
                // so it also follows swipes; a swipe does not call updateSelect, so the stored
                // index can differ from the visible page.
                MsgTabLayout(
                    titles = state.value.typeList,
                    index = pagerState.currentPage,
                    selectCallback = { index ->
                        viewModel.updateSelect(index)
                        scope.launch { pagerState.scrollToPage(index) }
                    }
                )
            }
            Row(
                modifier = Modifier.padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Switch(
                    checked = state.value.showMore,
                    onCheckedChange = {
                        viewModel.updateShowMore(it)
                    },
                    modifier = Modifier.graphicsLayer {
                        scaleX = 0.8F
                        scaleY = 0.8F
                    }
                )
                Text(
                    text = "一键展开",
                    fontSize = 14.sp,
                    color = PreduColor.gray99
                )
            }
        }

        HorizontalPager(state = pagerState) { index ->
            if (state.value.typeList[index] == "通知") {
                MsgListPage(
                    req = state.value.noticeReq,
                    showMore = state.value.showMore,
                    viewModel = listViewModel,
                    naviToMsgDetails = naviToMsgDetails
                )
            } else {
                MsgListPage(
                    req = state.value.taskReq,
                    showMore = state.value.showMore,
                    viewModel = listViewModel,
                    naviToMsgDetails = naviToMsgDetails
                )
            }
        }
        // The popup stays in the composition only while showFilterPop is true; dismissing it
        // clears that flag, and an edited request is passed to updateReq.
        if (state.value.showFilterPop) {
            MsgFilterPop(
                req = state.value.req,
                filterList = state.value.filterList,
                statusList = state.value.statusList,
                modifier = Modifier,
                onDismissRequest = {
                    viewModel.updateShowFilter(false)
                },
                callback = {
                    viewModel.updateReq(it)
                }
            )
        }
    }
}

/**
 * Draws the search icon at 18 dp, tinted green when selected is true and gray otherwise, with the
 * whole box clickable.
 */
@Composable
private fun TitleImage(selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.onClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(resource = Res.drawable.search),
            modifier = Modifier.size(18.dp),
            tint = if (selected) PreduColor.green2B else PreduColor.gray66
        )

    }
}

/**
 * Draws one column per title and reports the clicked title's position; the title whose position
 * equals index gets green text and a 40 by 3 dp rounded bar beneath it.
 */
@Composable
private fun MsgTabLayout(
    titles: List<String>,
    index: Int,
    modifier: Modifier = Modifier,
    selectCallback: (Int) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (i in titles.indices) {
            Column(
                modifier = Modifier
                    .onClick(onClick = {
                        selectCallback(i)
                    })
                    .weight(1F),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = titles[i],
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    color = if (i == index) appTheme.textColor.green else appTheme.textColor.gray33White
                )
                // Only the selected tab has the bar, so the other columns are shorter, which is
                // why the row aligns its children to the top.
                if (i == index) {
                    Box(
                        modifier = Modifier
                            .width(40.dp)
                            .height(3.dp)
                            .clip(round50)
                            .background(PreduColor.green2B)
                    )
                }
            }
        }
    }
}
