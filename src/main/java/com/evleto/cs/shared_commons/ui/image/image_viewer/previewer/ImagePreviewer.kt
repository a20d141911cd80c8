package com.evleto.cs.shared_commons.ui.image.image_viewer.previewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toSize
import com.evleto.cs.shared_commons.ui.image.image_viewer.ImageViewer
import com.evleto.cs.shared_commons.ui.image.image_viewer.pager.PagerGestureScope
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.ZoomableGestureScope
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.rememberZoomableState
import kotlin.math.roundToInt

/**
 * What the previewer draws besides the images: [boxContent] fills the screen behind them and fades
 * in and out with the transform.
 */
class TransformLayerScope(
    val boxContent: @Composable () -> Unit = {},
)

/**
 * A thumbnail that a [TransformPreviewerState] opens from and closes back to. [imageLoader] gives
 * the image's key (as the state's getKey names it), its painter and its size.
 */
@Composable
fun TransformImageView(
    modifier: Modifier = Modifier,
    imageLoader: @Composable () -> Triple<Any, Painter, Size>,
    previewerState: TransformPreviewerState,
) {
    val (key, painter) = imageLoader()
    DisposableEffect(previewerState, key) {
        onDispose { previewerState.itemBounds.remove(key) }
    }
    Box(modifier.onGloballyPositioned { previewerState.itemBounds[key] = it.boundsInRoot() }) {
        Image(painter, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

/**
 * The full-screen previewer of [state]: while it is visible, a pager of its images (each zoomable,
 * a tap calls [pagerScope]'s onTap), and while it opens or closes, the current image moving between
 * its thumbnail and the screen. [getModel] gives each page's image and its size.
 */
@Composable
fun ImagePreviewer(
    state: PreviewerState,
    pagerScope: PagerGestureScope,
    overlay: TransformLayerScope,
    getModel: @Composable (Int) -> Pair<Any, Size>,
    modifier: Modifier = Modifier,
) {
    if (!state.visible) return
    var origin by remember { mutableStateOf(Offset.Zero) }
    var size by remember { mutableStateOf(Size.Zero) }
    Box(
        modifier
            .fillMaxSize()
            .onGloballyPositioned {
                origin = it.positionInRoot()
                size = it.size.toSize()
            }
    ) {
        Box(Modifier.fillMaxSize().graphicsLayer { alpha = state.progress.value }) {
            overlay.boxContent()
        }
        if (state.animating) {
            val page = state.pagerState.currentPage
            val (model, intrinsic) = getModel(page)
            val from = state.itemBounds[state.getKey(page)]
            if (from != null && size != Size.Zero && model is Painter) {
                val rect = lerp(from.translate(-origin), fitted(intrinsic, size), state.progress.value)
                val density = LocalDensity.current
                Image(
                    painter = model,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .offset { IntOffset(rect.left.roundToInt(), rect.top.roundToInt()) }
                        .size(with(density) { rect.width.toDp() }, with(density) { rect.height.toDp() })
                )
            }
        } else {
            val gestures = remember(pagerScope) { ZoomableGestureScope(onTap = { pagerScope.onTap() }) }
            HorizontalPager(state = state.pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val (model, intrinsic) = getModel(page)
                ImageViewer(painter = model, state = rememberZoomableState(intrinsic), detectGesture = gestures)
            }
        }
    }
}

/** An image of [content] size fitted and centred in [container]; the whole container when the size is unknown. */
private fun fitted(content: Size, container: Size): Rect {
    if (!content.isSpecified || content.width <= 0f || content.height <= 0f) return Rect(Offset.Zero, container)
    val ratio = minOf(container.width / content.width, container.height / content.height)
    val w = content.width * ratio
    val h = content.height * ratio
    return Rect(Offset((container.width - w) / 2, (container.height - h) / 2), Size(w, h))
}
