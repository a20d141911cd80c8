/*
 * Builds a ZoomableViewState that its saver keeps across recreation; when a content size is given,
 * each recomposition writes it into the state and launches fixToBound in a composition-scoped
 * coroutine. The constants give default scale, offset and rotation values.
 */
package com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.launch

internal const val MIN_SCALE = 0.5F
internal const val DEFAULT_SCALE = 1F
internal const val MAX_SCALE_RATE = 4F
internal const val DEFAULT_OFFSET_X = 0F
internal const val DEFAULT_OFFSET_Y = 0F
internal const val DEFAULT_ROTATION = 0F

internal const val MIN_GESTURE_FINGER_DISTANCE = 200

/**
 * Remember the zoomable state
 */
@Composable
fun rememberZoomableState(
    contentSize: Size? = null,
    maxScale: Float = MAX_SCALE_RATE,
    animationSpec: AnimationSpec<Float>? = null
): ZoomableViewState {
    val scope = rememberCoroutineScope()
    // With no keys, init runs only once, so later maxScale or animationSpec arguments never reach
    // an existing state.
    val state = rememberSaveable(
        saver = ZoomableViewState.SAVER,
        init = {
            ZoomableViewState(
                maxScale = maxScale,
                animationSpec = animationSpec
            )
        }
    )
    if (contentSize != null) {
        state.contentSize = contentSize
        scope.launch {
            state.fixToBound()
        }
    }

    return state
}

/**
 * Bounds are inclusive; for example, 5F with max 4F throws IllegalArgumentException.
 */
internal fun Float.assertInRange(min: Float, max: Float, name: String = "value") {
    require(this in min..max) { "$name must be in range [$min, $max], but was $this" }
}
