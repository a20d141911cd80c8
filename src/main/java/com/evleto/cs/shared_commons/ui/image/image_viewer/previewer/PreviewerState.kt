package com.evleto.cs.shared_commons.ui.image.image_viewer.previewer

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

/**
 * A full-screen pager of [pageCount] images that closes at once. [getKey] names the
 * image on each page.
 */
open class PopupPreviewerState(
    val pageCount: () -> Int,
    val getKey: (Int) -> Any?,
) {
    val pagerState: PagerState = PagerState(pageCount = pageCount)

    var visible by mutableStateOf(false)
        protected set

    suspend fun close() {
        visible = false
    }
}

/**
 * A previewer that opens by growing an image from where its [TransformImageView] sits on the page
 * to full screen, and closes by shrinking it back there.
 */
open class TransformPreviewerState(
    pageCount: () -> Int,
    getKey: (Int) -> Any?,
) : PopupPreviewerState(pageCount, getKey) {
    /** Where each key's [TransformImageView] was last laid out, in root coordinates. */
    internal val itemBounds = mutableStateMapOf<Any, Rect>()

    /** 0 = at the thumbnail, 1 = full screen. */
    internal val progress = Animatable(0f)

    /** True while the image is on its way in or out (the pager is hidden meanwhile). */
    internal var animating by mutableStateOf(false)

    suspend fun enterTransform(index: Int) {
        // The pager is laid out only while visible, so the page is requested for its next layout
        // (scrollToPage would wait for a layout that never comes).
        pagerState.requestScrollToPage(index)
        animating = itemBounds.containsKey(getKey(index))
        progress.snapTo(if (animating) 0f else 1f)
        visible = true
        progress.animateTo(1f)
        animating = false
    }

    suspend fun exitTransform() {
        animating = itemBounds.containsKey(getKey(pagerState.currentPage))
        if (animating) progress.animateTo(0f)
        visible = false
        animating = false
    }
}

/** The state of a [ViewerScreen][com.evleto.cs.shared_commons.weight.screen.ViewerScreen]'s previewer. */
class PreviewerState(
    pageCount: () -> Int,
    getKey: (Int) -> Any?,
) : TransformPreviewerState(pageCount, getKey)

@Composable
fun rememberPreviewerState(
    pageCount: () -> Int,
    getKey: (Int) -> Any? = { it },
): PreviewerState = remember { PreviewerState(pageCount, getKey) }
