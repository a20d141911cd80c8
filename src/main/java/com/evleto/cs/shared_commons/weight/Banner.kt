/*
 * Shows an auto-scrolling image carousel with a page indicator laid over its bottom centre. Banner
 * owns the pager state and one press interaction source that every page shares. Each page is drawn
 * by BannerItemView, which sends clicks to onClickItem with the page index and hands the cover
 * image to the transform previewer. PagerIndicator draws one bar per item and highlights the
 * current page. Auto-advance pauses while any page is dragged or pressed.
 */
package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformImageView
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState
import com.evleto.cs.shared_commons.ui.image.rememberImagePainter
import com.evleto.cs.shared_commons.utils.onClick
import kotlinx.coroutines.delay

@Composable
fun Banner(
    items: List<BannerItem>,
    viewerState: PreviewerState,
    modifier: Modifier = Modifier,
    onClickItem: (Int) -> Unit,
) {
    val pagerState = rememberPagerState { items.size }
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // Every page gets this same source, so a press on any page shows up in isPressed and stops
    // auto-advance.
    val source = remember { MutableInteractionSource() }
    val isPressed by source.collectIsPressedAsState()
    // Auto-advance every 4 seconds while the user isn't dragging or pressing a page.
    if (!isDragged && !isPressed && pagerState.pageCount > 0) {
        // When a drag or press starts, this block leaves composition and the effect is cancelled.
        // Once both end, the effect is launched again and the 4-second wait starts over, not from
        // where it stopped.
        LaunchedEffect(pagerState) {
            while (true) {
                delay(4000)
                // Wraps to the first page after the last one. For example, with 5 items on page 4,
                // (4 + 1) % 5 = 0.
                val targetPage = (pagerState.currentPage + 1) % pagerState.pageCount
                pagerState.animateScrollToPage(targetPage)
            }
        }
    }
    Box(
        modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        HorizontalPager(
            pagerState,
            Modifier.fillMaxWidth(),
            pageContent = { index ->
                BannerItemView(
                    index = index,
                    img = items[index],
                    viewerState = viewerState,
                    pageInteractionSource = source,
                    onClickItem = onClickItem
                )
            }
        )
        // It is drawn after the pager inside the bottom-aligned Box, so it sits on top of the
        // images.
        PagerIndicator(items.size, pagerState.currentPage)
    }
}

@Composable
private fun BannerItemView(
    index: Int,
    img: BannerItem,
    viewerState: PreviewerState,
    pageInteractionSource: MutableInteractionSource,
    onClickItem: (Int) -> Unit
) {
    // The width fills the page and the height is width / 1.8659794, so a 360dp-wide page is about
    // 193dp tall. The loader returns the image key, its painter and its intrinsic size for the
    // previewer.
    TransformImageView(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.8659794f)
            .clip(round10Dp)
            .onClick(pageInteractionSource, { onClickItem(index) }),
        imageLoader = {
            val painter = rememberImagePainter(img.coverImg)
            val intrinsicSize = painter.intrinsicSize
            Triple(img.coverImg, painter, intrinsicSize)
        },
        previewerState = viewerState as TransformPreviewerState
    )
}

@Composable
private fun PagerIndicator(
    size: Int,
    currentPage: Int,
) {
    val modifier = Modifier
        .padding(bottom = 7.dp)
        .wrapContentHeight()
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        repeat(size) {
            // Only the bar whose index equals currentPage is fully opaque. If currentPage is
            // outside 0 until size, no bar is highlighted.
            val color = if (it == currentPage) Color.White else Color.White.copy(alpha = 0.5f)
            Box(
                Modifier
                    .size(7.dp, 3.dp)
                    .background(color, round10Dp)
            )
        }
    }
}
