/*
 * Renders a customer home screen with a banner carousel above a set of customer-status tiles, all
 * wrapped in an image viewer, a watermark and pull-to-refresh. CustomerHomePage collects the view
 * model's state and passes its banner list and status info down. A banner tap opens the
 * full-screen viewer through the shared PreviewerState, while every status tile hands its
 * CustomerStatusResp back through naviToCustomer. Banner auto-advances its pages with a coroutine
 * that is cancelled while the user drags or presses and restarts afterwards. The tiles share small
 * helpers for the tinted icon circle and the two text styles.
 */
package com.evleto.cs.shared_employee.ui.customer.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.rememberPreviewerState
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.ViewerScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_home_error
import qualenix.shared_employee.generated.resources.customer_home_group
import qualenix.shared_employee.generated.resources.customer_home_layer
import qualenix.shared_employee.generated.resources.customer_home_record
import qualenix.shared_employee.generated.resources.customer_home_vector
import qualenix.shared_employee.generated.resources.customer_home_watch

/**
 * Height of a LargeItem column; it matches two SmallItems stacked with 10dp spacing (70 + 10 + 70
 * = 150), so both halves of a statistics row line up.
 */
private val largeHeight = 150.dp
private val smallHeight = 70.dp
/**
 * Height of each full-width RowItem strip.
 */
private val rowHeight = 60.dp

@Composable
fun CustomerHomePage(
    title: String,
    viewModel: CustomerHomeViewModel,
    naviToCustomer: (CustomerStatusResp) -> Unit,
) {
    // Lambdas below read state.value when they run rather than capturing a snapshot, so the
    // previewer and pager follow the latest banner list after a refresh.
    val state = viewModel.state.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()

    // Both the page count and the image lookup index into bannerList, so any index the previewer
    // asks for must be below the current bannerList size.
    val previewerState = rememberPreviewerState(pageCount = {
        state.value.bannerList.size
    }) {
        state.value.bannerList[it].coverImg
    }

    // Receives the same cover-image lookup as the previewer state above; the content lambda gets
    // the viewer state that Banner uses for its transform animation.
    ViewerScreen(previewerState, {
        state.value.bannerList[it].coverImg
    }, false, true) { viewerState ->

        CommonTitle(title, showBack = false)

        WatermarkView(viewModel.warReportStr) {
            // The spinner is driven by the state's isRefresh flag, and pulling calls
            // viewModel.refresh(); load-more is turned off.
            PullToRefresh(state.value.isRefresh, {
                viewModel.refresh()
            }, enableLoadMore = false) {

                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 14.dp),
                    Arrangement.spacedBy(14.dp)
                ) {
                    // The tapped index is a pager page index, which equals the bannerList index
                    // because the pager is built from that same list.
                    Banner(state.value.bannerList, viewerState, onClickItem = { index ->
                        scope.launch {
                            // enterTransform suspends while the viewer animates open, so it must
                            // run in the remembered coroutine scope instead of directly in the
                            // click callback.
                            viewerState.enterTransform(index)
                        }
                    })

                    // Forwards whichever tile was tapped, with its full CustomerStatusResp, to the
                    // navigation callback.
                    StatusStatisticsView(state.value) {
                        naviToCustomer(it)
                    }
                }
            }
        }
    }
}


@Composable
fun Banner(
    items: List<BannerItem>,
    viewerState: PreviewerState,
    modifier: Modifier = Modifier,
    onClickItem: (Int) -> Unit,
) {

    val pageState = rememberPagerState(
        pageCount = { items.size },
    )

    // isDragged comes from the pager's own interaction source, while isPressed comes from a
    // separate source shared by every BannerItem's click modifier, so a press on any page pauses
    // auto-scroll.
    val isDragged by pageState.interactionSource.collectIsDraggedAsState()
    val pageInteractionSource = remember { MutableInteractionSource() }
    val isPressed by pageInteractionSource.collectIsPressedAsState()

    // Auto-scroll only while the user is not dragging or pressing the pager
    if (!isDragged && !isPressed && pageState.pageCount > 0) {
        // The effect is composed only while the condition above holds, so a drag or press removes
        // it and cancels the loop, and releasing relaunches it with a fresh 4-second wait. The
        // pageCount > 0 check keeps the modulo from dividing by zero.
        LaunchedEffect(pageState) {
            delay(4000L)
            while (true) {
                // Wraps around after the last page; for example, with 3 pages and currentPage 2,
                // (2 + 1) % 3 = 0 scrolls back to the first banner.
                val next = (pageState.currentPage + 1) % pageState.pageCount
                pageState.animateScrollToPage(next)
                delay(4000L)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        HorizontalPager(
            state = pageState,
            modifier = Modifier.fillMaxWidth(),
        ) { index ->
            val item = items[index]
            BannerItem(index, item, viewerState, pageInteractionSource, onClickItem)
        }

        // Drawn on top of the pager and aligned to the bottom centre by the Box, with one bar per
        // banner.
        PagerIndicator(items.size, pageState.currentPage)
    }
}


@Composable
private fun BannerItem(
    index: Int,
    img: BannerItem,
    viewerState: PreviewerState,
    pageInteractionSource: MutableInteractionSource,
    onClickItem: (Int) -> Unit,
) {
    // Reports this page's index instead of the item, so the caller can pass it straight to the
    // viewer.
    val onClick = {
        onClickItem(index)
    }
    // Width fills the pager, and height follows the 181:97 ratio. For example, 362dp wide gives
    // 362 × 97 / 181 = 194dp tall.
    TransformImageView(
        Modifier
            .fillMaxWidth()
            .aspectRatio(181f / 97)
            .clip(round10Dp)
            .onClick(pageInteractionSource, onClick),
        {
            // The lambda returns the cover image value, its painter and the painter's intrinsic
            // size as a Triple, which TransformImageView uses for the transform.
            val painter = rememberImagePainter(img.coverImg)
            Triple(img.coverImg, painter, painter.intrinsicSize)
        },
        viewerState as TransformPreviewerState
    )
}

@Composable
fun PagerIndicator(size: Int, currentPage: Int) {
    Row(
        modifier = Modifier.padding(bottom = 7.dp).wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Draws one 7×3dp bar per page. With size 0 the row is empty.
        repeat(size) { index ->
            val selected = index == currentPage
            Box(
                modifier = Modifier
                    .size(7.dp, 3.dp)
                    .background(
                        color = Color.White.copy(0.5f.takeIf { !selected } ?: 1f),
                        shape = round10Dp
                    )
            )
        }
    }
}

/**
 * Lays out two blue and green rows, each a large tile beside two stacked small tiles, then three
 * full-width strips. Each group uses one background and tint pair, and every tile calls onClick
 * with its own CustomerStatusResp.
 */
@Composable
private fun StatusStatisticsView(
    state: CustomerHomeState,
    onClick: (info: CustomerStatusResp) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            LargeItem(
                state.statusInfo.idea,
                weightModifier,
                painterResource(Res.drawable.customer_home_group),
                appTheme.bgColor.bgBlue,
                PreduColor.blue34,
                onClick
            )
            // Uses the same weightModifier as the large tile beside it, so the stacked pair and
            // the large tile split the row between them.
            Column(weightModifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SmallItem(
                    state.statusInfo.ideaWeak,
                    painterResource(Res.drawable.customer_home_record),
                    appTheme.bgColor.bgBlue,
                    PreduColor.blue34,
                    onClick
                )
                SmallItem(
                    state.statusInfo.ideaGiveUp,
                    painterResource(Res.drawable.customer_home_error),
                    appTheme.bgColor.bgBlue,
                    PreduColor.blue34,
                    onClick
                )
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            LargeItem(
                state.statusInfo.visit,
                weightModifier,
                painterResource(Res.drawable.customer_home_group),
                appTheme.bgColor.bgGreen,
                PreduColor.green2B,
                onClick
            )
            Column(weightModifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SmallItem(
                    state.statusInfo.visitWeak,
                    painterResource(Res.drawable.customer_home_record),
                    appTheme.bgColor.bgGreen,
                    PreduColor.green2B,
                    onClick
                )
                SmallItem(
                    state.statusInfo.visitGiveUp,
                    painterResource(Res.drawable.customer_home_error),
                    appTheme.bgColor.bgGreen,
                    PreduColor.green2B,
                    onClick
                )
            }
        }

        val close = state.statusInfo.close
        // The child lambda gets the strip's info and tint, and lays out icon, status name and
        // count in a row after the strip's 110dp start padding.
        RowItem(
            close,
            appTheme.bgColor.bgYellow,
            PreduColor.yellowF5,
            onClick
        ) { info, tint ->
            CustomerImage(painterResource(Res.drawable.customer_home_watch), tint)
            Spacer(Modifier.width(10.dp))
            CustomerSmallText(info.statusName)
            Spacer(Modifier.width(2.dp))
            // Shows the count as a plain integer string, with no grouping or formatting.
            CustomerLargeText(info.total.toString(), tint)
            Spacer(Modifier.width(30.dp))
        }

        RowItem(
            state.statusInfo.data,
            appTheme.bgColor.bgGreen,
            PreduColor.green2B,
            onClick
        ) { info, tint ->
            CustomerImage(painterResource(Res.drawable.customer_home_layer), tint)
            Spacer(Modifier.width(10.dp))
            CustomerSmallText(info.statusName)
            Spacer(Modifier.width(2.dp))
            CustomerLargeText(info.total.toString(), tint)
            Spacer(Modifier.width(30.dp))
        }

        RowItem(
            state.statusInfo.new,
            appTheme.bgColor.bgBlue,
            PreduColor.blue34,
            onClick
        ) { info, tint ->
            CustomerImage(painterResource(Res.drawable.customer_home_vector), tint)
            Spacer(Modifier.width(10.dp))
            CustomerSmallText(info.statusName)
            Spacer(Modifier.width(2.dp))
            CustomerLargeText(info.total.toString(), tint)
            Spacer(Modifier.width(30.dp))
        }

    }
}

/**
 * A full-width strip whose content and slot layout the caller supplies; the background and rounded
 * corners cover the whole strip, while children start 110dp in.
 */
@Composable
private fun RowItem(
    info: CustomerStatusResp,
    bgColor: Color,
    tint: Color,
    onClick: (info: CustomerStatusResp) -> Unit,
    child: @Composable RowScope.(info: CustomerStatusResp, tint: Color) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .background(bgColor, round10Dp)
            .padding(start = 110.dp)
            .onClick { onClick(info) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        child(info, tint)
    }
}

@Composable
private fun LargeItem(
    info: CustomerStatusResp,
    modifier: Modifier,
    painter: Painter,
    bgColor: Color,
    tint: Color,
    onClick: (info: CustomerStatusResp) -> Unit
) {
    // Centres icon, count and name both ways inside the 150dp column, with a larger 48dp icon
    // circle holding a 20dp glyph.
    Column(
        modifier
            .height(largeHeight)
            .background(bgColor, round10Dp)
            .onClick { onClick(info) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomerImage(painter, tint, 48.dp, 20.dp)
        CustomerLargeText(info.total.toString(), tint)
        CustomerSmallText(info.statusName)
    }
}

@Composable
private fun SmallItem(
    info: CustomerStatusResp,
    painter: Painter,
    bgColor: Color,
    tint: Color,
    onClick: (info: CustomerStatusResp) -> Unit
) {
    // The icon sits 14dp from the left edge, with the count-over-name column 10dp after it, both
    // centred vertically in the 70dp tile.
    Row(
        Modifier
            .fillMaxWidth()
            .height(smallHeight)
            .background(bgColor, round10Dp)
            .padding(start = 14.dp)
            .onClick { onClick(info) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        CustomerImage(painter, tint)

        // SpaceBetween pushes the count and the name to the top and bottom of this column's own
        // height.
        Column(verticalArrangement = Arrangement.SpaceBetween) {
            CustomerLargeText(info.total.toString(), tint)
            CustomerSmallText(info.statusName)
        }
    }
}

/**
 * Draws a tinted circle of the given size with the icon centred inside it; the defaults, 40dp with
 * an 18dp glyph, are used by SmallItem and the strips.
 */
@Composable
internal fun CustomerImage(
    painter: Painter, tint: Color, size: Dp = 40.dp, iconSize: Dp = 18.dp
) = Box(Modifier.size(size).background(tint, CircleShape), contentAlignment = Alignment.Center) {
    Image(painter, "", Modifier.size(iconSize))
}

/**
 * A single-line, 24sp, semi-bold count in the group's tint colour.
 */
@Composable
internal fun CustomerLargeText(text: String, color: Color) = Text(
    text, color = color, fontSize = 24.sp, maxLines = 1, fontWeight = FontWeight.W600
)

@Composable
internal fun CustomerSmallText(text: String) =
    Text(text, color = PreduColor.gray99, fontSize = 13.sp, maxLines = 1)
