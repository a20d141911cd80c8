/*
 * Builds the honour home screen: a title, an auto-advancing banner pager that sits in the
 * coordinator's collapsable slot, four filter chips with a dropdown grid of options, and a lazy
 * list of honour records. All data comes from HonourViewModel.state. Chip taps send a new
 * HonourPopStatus through updatePopStatus, dismissals call clearPop, and picking an option sends
 * an updated HonourSelect to updateSelected. Banner pages and list rows both navigate by passing a
 * recordId to naviToHonourDetail. One LazyListState is shared by the coordinator and the record
 * list, so both refer to the same scroll position.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.honour.HonourListItem
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CoordinatorLayout
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.RoundImage
import com.evleto.cs.shared_commons.weight.TextTitle
import com.evleto.cs.shared_commons.weight.rememberCoordinatorState
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.round20Dp
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.bg_sub
import qualenix.shared_commons.generated.resources.honour_down
import qualenix.shared_commons.generated.resources.honour_up

@Composable
fun HonourHomePage(title: String, viewModel: HonourViewModel, naviToHonourDetail: (String) -> Unit) {

    // Collecting with the lifecycle stops collection while the screen is below STARTED, and
    // resumes when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This state is given both to CoordinatorLayout, as its nested scrollable state, and to the
    // LazyColumn below. Replacing one without the other would unlink list scrolling from the
    // collapsable banner.
    val listState= rememberLazyListState()
    val coordinatorState= rememberCoordinatorState()


    BaseScreen(bgDrawable = Res.drawable.bg_sub){
        TextTitle(title)
        CoordinatorLayout(
            nestedScrollableState = {listState},
            collapsableContent = {
                Banner(state.bannerList, modifier = Modifier.padding(horizontal = 14.dp), onClickItem = naviToHonourDetail)
            },
            modifier = Modifier.fillMaxSize(),
            state = coordinatorState,
        ){

            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    FilterRow(
                        select = state.selected,
                        status = state.popStatus,
                        onShowPop = { status ->
                            viewModel.updatePopStatus(status)
                        }
                    )

                    // Only the bottom corners are rounded, so the dropdown reads as hanging
                    // straight down from the filter row.
                    val bgShape=RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )

                    // Whether the menu is open is derived from popStatus.showPop() rather than
                    // held locally. Closing it must go through viewModel.clearPop, both on an
                    // outside dismiss and on a tap inside the grid. Its height is capped at 270dp,
                    // so long option lists scroll inside the menu.
                    DropdownMenu(
                        expanded = state.popStatus.showPop(),
                        onDismissRequest = {viewModel.clearPop()},
                        modifier = Modifier
                            .heightIn(max = 270.dp)
                            .fillMaxWidth(),
                        shape = bgShape,
                        containerColor = appTheme.bgColor.bgCard
                    ) {

                        DropdownView(
                            select = state.selected,
                            config = state.honourConfig,
                            status = state.popStatus,
                            onDismiss = {viewModel.clearPop()},
                            onSelect = { item->
                                viewModel.updateSelected(item)
                            }
                        )
                    }

                }

                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {

                    LazyColumn(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {

                        val list = state.pageBean.list

                        // Rows are keyed by recordId, so recordIds must be unique within the page,
                        // because LazyColumn rejects duplicate keys.
                        items(
                            count = list.size,
                            key = {index -> list[index].recordId}
                        ) {index->

                            HonourListItem(list[index]) { item ->
                                naviToHonourDetail(item.recordId)
                            }
                        }
                    }
                }
            }

        }
    }

}

@Composable
private fun DropdownView(
    select: HonourSelect,
    config: HonourConfig,
    status: HonourPopStatus,
    onDismiss:()->Unit,
    onSelect:(HonourSelect)->Unit,
) {

    // These are the options for whichever filter the current popStatus has open.
    val list = config.getByPopStatus(status)

    val span = 3
    // This counts the spacers needed to complete the last row of three. With 7 options, 7 % 3 = 1,
    // 3 - 1 = 2 and 2 % 3 = 2, giving 2 spacers. With 6 options, 3 - 0 = 3 and 3 % 3 = 0, giving
    // none. An empty list also gives 0.
    val noFill = (span - list.size % span) % span

    // This is the currently chosen value for the open filter, used to highlight the matching
    // option.
    val select_item= select.getByPopStatus(status)

    // A tap on the grid's padding or gaps dismisses the menu through onDismiss.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .onClick {
                onDismiss()
            }
                ,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        maxItemsInEachRow = 3
    ) {

        // Options and padding spacers share this weight, so every cell is a third of the row.
        // Without the spacers, the items in a short last row would stretch wider than those above.
        val itemModifier= Modifier.weight(1f)

        list.forEach {item->

            val isSelect= item==select_item

            DicItemView(
                bean = item,
                select = isSelect,
                modifier = itemModifier,
                onClick = {select_data->
                    onSelect(select.update(select_data, status))
                }
            )
        }

        repeat(noFill){
            Spacer(Modifier.then(itemModifier))
        }

    }

}

@Composable
private fun FilterRow(
    select: HonourSelect,
    status: HonourPopStatus,
    onShowPop:(HonourPopStatus)->Unit
){

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        FilterItem(
            bean = select.campus,
            show = status.showCampus,
        ) {
            // The new status starts from status.clear() and sets only this chip's flag, toggled
            // from its value before clearing. A second tap on an open chip therefore sends it
            // closed. The other three chips below follow the same pattern.
            val show = !status.showCampus
            onShowPop(status.clear().copy(
                showCampus = show,
            ))
        }

        FilterItem(
            bean = select.grade,
            show = status.showGrade,
        ) {
            val show = !status.showGrade
            onShowPop(status.clear().copy(
                showGrade = show,
            ))
        }

        FilterItem(
            bean = select.subject,
            show = status.showSubject,
        ) {
            val show = !status.showSubject
            onShowPop(status.clear().copy(
                showSubject = show,
            ))
        }

        FilterItem(
            bean = select.time,
            show = status.showTime,
        ) {
            val show = !status.showTime
            onShowPop(status.clear().copy(
                showTime = show,
            ))
        }
    }


}

/**
 * 筛选框
 */
@Composable
private fun FilterItem(
    bean: DicBean,
    show: Boolean,
    modifier: Modifier= Modifier,
    onClick:(DicBean)->Unit,
) {

    val bg = appTheme.bgColor.bgCard

    Row(
        modifier
            .background(color = bg, round20Dp)
            .padding(horizontal = 12.dp, vertical = 3.dp)
            .onClick {
                onClick(bean)
            }
        ,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The label shows the chosen value's text. It turns green, and the arrow points up, while
        // this chip's dropdown is open.
        Text(
            text = bean.value,
            color =  if (show) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp,
        )

        Spacer(Modifier.width(4.dp))

        Image(
            painter = painterResource(if(show)Res.drawable.honour_up else Res.drawable.honour_down),
            modifier = Modifier.size(10.dp))

    }
}

@Composable
private fun Banner(
    list: List<HonourBannerItem>,
    modifier: Modifier = Modifier,
    onClickItem:(String)->Unit,
) {

    // The page count is a lambda reading list.size, so the pager follows a new banner list without
    // being recreated.
    val state = rememberPagerState(
        pageCount = {list.size}
    )

    // Dragging is read from the pager's own interaction source. Presses are read from a separate
    // source that every BannerItem shares, so pressing any page counts.
    val isDragged by state.interactionSource.collectIsDraggedAsState()
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The effect exists only while the banner is neither dragged nor pressed and has pages. When
    // that stops holding, the effect leaves composition and its loop is cancelled. When it holds
    // again, the effect restarts with a fresh 3 second wait. The pageCount > 0 check also keeps
    // the modulo below from dividing by zero.
    if (!isDragged && !isPressed && state.pageCount>0) {
        LaunchedEffect(state) {
            delay(3000L)
            while (true) {
                // The page index wraps around: with 4 pages and currentPage 3, (3 + 1) % 4 = 0, so
                // the banner returns to the first page.
                val nextPage = (state.currentPage + 1) % state.pageCount
                state.animateScrollToPage(nextPage)
                delay(3000L) // 每次滚动后等待3秒
            }
        }
    }

    Box(
        modifier,
        contentAlignment = Alignment.BottomCenter
    ) {

        HorizontalPager(
            state = state,
            modifier = Modifier.fillMaxWidth()
        ) {index->

            BannerItem(list[index], interactionSource, onClickItem)

        }

        // The indicator is drawn after the pager inside a bottom-centred Box, so it overlays the
        // lower edge of the images.
        PagerIndicator(
            size = list.size,
            currentPage = state.currentPage
        )

    }
}

@Composable
private fun BannerItem(
    item: HonourBannerItem,
    interactionSource: MutableInteractionSource,
    onClickItem: (String) -> Unit
) {

    // The shared interactionSource is passed into onClick, and it is the same source Banner
    // watches to pause auto-scrolling.
    Box(
        Modifier.onClick(interactionSource) {
            onClickItem(item.recordId)
        }
    ) {

        RoundImage(
            item.imgUrl,
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.8659794f)
        )

    }

}

/**
 * Draws one short bar per page. The bar at currentPage is solid white and the others are half
 * transparent. A currentPage outside 0 until size leaves every bar dimmed.
 */
@Composable
fun PagerIndicator(size: Int, currentPage: Int) {

    Row (
        Modifier.padding(bottom = 7.dp).wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {

        repeat(size){
            val color = if (it == currentPage) Color.White else Color.White.copy(alpha = 0.5f)
            Box(Modifier.size(width = 7.dp, height = 3.dp).background(color = color, shape = round10Dp))
        }

    }

}

@Composable
private fun DicItemView(
    bean: DicBean,
    select:Boolean=false,
    modifier: Modifier = Modifier,
    onClick:(DicBean)->Unit,
){

    // Selected options use the green background and text theme colours. Unselected ones use the
    // grey pair.
    val bg = if(select) appTheme.bgColor.greenEEGray22 else appTheme.bgColor.grayF8Gray11
    val textColor = if(select) appTheme.textColor.green else appTheme.textColor.gray33GrayAA

    // The caller's modifier comes first, so the shared weight from DropdownView sets the width,
    // and fillMaxWidth then fills that weighted cell.
    Box(
        modifier
            .fillMaxWidth()
            .height(35.dp)
            .background(
                bg,
                round3Dp,
            )
            .onClick {
                onClick(bean)
            }
        ,
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = bean.value,
            fontSize = 13.sp,
            color = textColor,
        )

    }
}
