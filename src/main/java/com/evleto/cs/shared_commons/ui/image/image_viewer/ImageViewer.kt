/*
 * Shows one zoomable image in a clipped, full-size box and sends touches to a shared
 * ZoomableViewState. Two pointer-input handlers run side by side. One handles taps, double taps
 * and long presses. The other feeds pinch and pan steps to onGesture and, once every finger has
 * lifted, animates back inside the bounds through fixToBound. The inner box applies the state's
 * scale and offsets as a graphics layer, so the content draws at its fitted size and the zoom is
 * only a transform. Every size change is pushed into the state, because its bound math depends on
 * the container size.
 */
package com.evleto.cs.shared_commons.ui.image.image_viewer

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.DEFAULT_SCALE
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.ZoomableGestureScope
import com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable.ZoomableViewState
import kotlinx.coroutines.launch

/**
 * One image (a [Painter], [ImageBitmap], [ImageVector] or [AnyComposable]) that zooms with a pinch
 * or a double tap and moves with a drag while zoomed. At scale 1 a one-finger drag is left to the
 * parent (a pager swipes on).
 */
@Composable
fun ImageViewer(
    painter: Any,
    state: ZoomableViewState,
    modifier: Modifier = Modifier,
    detectGesture: ZoomableGestureScope = ZoomableGestureScope(),
) {
    val scope = rememberCoroutineScope()
    // The content lambda is picked by the runtime type of painter, and any other type throws
    // IllegalArgumentException during composition.
    val content = when (painter) {
        is Painter -> ComposableSingletonsImageViewerKt.painterContent
        is ImageBitmap -> ComposableSingletonsImageViewerKt.imageBitmapContent
        is ImageVector -> ComposableSingletonsImageViewerKt.imageVectorContent
        is AnyComposable -> ComposableSingletonsImageViewerKt.anyComposableContent
        else -> throw IllegalArgumentException("ImageViewer can't show ${painter::class}")
    }
    Box(
        modifier
            .fillMaxSize()
            .clipToBounds()
            .onSizeChanged { state.containerSize = it.toSize() }
            .pointerInput(state, detectGesture) {
                // A double tap starts the scale toggle in the remembered scope and then still
                // calls the caller's onDoubleTap, so callers need not zoom themselves.
                detectTapGestures(
                    onTap = detectGesture.onTap,
                    onDoubleTap = {
                        scope.launch { state.toggleScale(it) }
                        detectGesture.onDoubleTap(it)
                    },
                    onLongPress = detectGesture.onLongPress,
                )
            }
            .pointerInput(state) {
                awaitEachGesture {
                    // requireUnconsumed = false lets a gesture begin even when the tap detector
                    // has already consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    do {
                        val event = awaitPointerEvent()
                        val fingers = event.changes.count { it.pressed }
                        // For example, at scale 1 with one finger nothing is consumed, while at
                        // scale 1.5 with one finger the drag pans the image.
                        if (fingers > 1 || state.scale > DEFAULT_SCALE) {
                            state.onGesture(event.calculateCentroid(), event.calculatePan(), event.calculateZoom())
                            // Only changes that moved are consumed, which keeps an enclosing pager
                            // from scrolling at the same time.
                            event.changes.forEach { if (it.positionChanged()) it.consume() }
                        }
                    } while (event.changes.any { it.pressed })
                    // This runs only after release, so a pinch below scale 1 or a pan past an edge
                    // is allowed during the gesture and springs back when the fingers lift.
                    scope.launch { state.fixToBound() }
                }
            }
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = state.scale
                    scaleY = state.scale
                    translationX = state.offsetX
                    translationY = state.offsetY
                }
        ) {
            content(painter, state)
        }
    }
}
