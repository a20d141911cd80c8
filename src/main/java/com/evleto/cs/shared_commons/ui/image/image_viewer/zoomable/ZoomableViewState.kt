package com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import kotlin.math.max
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Scale and offset of one zoomable image. The image is drawn fitted inside the container at scale
 * 1; [offsetX]/[offsetY] move it from the centre.
 */
class ZoomableViewState(
    val maxScale: Float = MAX_SCALE_RATE,
    val animationSpec: AnimationSpec<Float>? = null,
) {
    /** The image's own size; an unspecified size fits the image to the whole container. */
    var contentSize by mutableStateOf(Size.Unspecified)
    var containerSize by mutableStateOf(Size.Zero)
    var scale by mutableFloatStateOf(DEFAULT_SCALE)
        private set
    var offsetX by mutableFloatStateOf(DEFAULT_OFFSET_X)
        private set
    var offsetY by mutableFloatStateOf(DEFAULT_OFFSET_Y)
        private set

    private val spec: AnimationSpec<Float> get() = animationSpec ?: spring()

    /** The image's size on screen at scale 1. */
    private fun fitSize(): Size {
        val c = containerSize
        val s = contentSize
        if (!s.isSpecified || s.width <= 0f || s.height <= 0f) return c
        val ratio = minOf(c.width / s.width, c.height / s.height)
        return Size(s.width * ratio, s.height * ratio)
    }

    /** How far the image may move from the centre at [atScale] before an edge comes inside the container. */
    private fun bound(atScale: Float): Offset {
        val fit = fitSize()
        return Offset(
            max(0f, (fit.width * atScale - containerSize.width) / 2),
            max(0f, (fit.height * atScale - containerSize.height) / 2),
        )
    }

    /** One step of a pinch or drag: zooms by [zoom] about [centroid] and moves by [pan]. */
    fun onGesture(centroid: Offset, pan: Offset, zoom: Float) {
        val newScale = (scale * zoom).coerceIn(MIN_SCALE, maxScale)
        val z = newScale / scale
        val cx = centroid.x - containerSize.width / 2
        val cy = centroid.y - containerSize.height / 2
        // Keeps the point under the fingers where it is while the scale changes.
        offsetX = cx - (cx - offsetX) * z + pan.x
        offsetY = cy - (cy - offsetY) * z + pan.y
        scale = newScale
    }

    /** Double tap: back to scale 1 when zoomed in, else twice the size about [tap]. */
    suspend fun toggleScale(tap: Offset) {
        if (scale > DEFAULT_SCALE) {
            animateTo(DEFAULT_SCALE, DEFAULT_OFFSET_X, DEFAULT_OFFSET_Y)
        } else {
            val target = minOf(2f, maxScale)
            val b = bound(target)
            val x = -(tap.x - containerSize.width / 2) * (target - 1)
            val y = -(tap.y - containerSize.height / 2) * (target - 1)
            animateTo(target, x.coerceIn(-b.x, b.x), y.coerceIn(-b.y, b.y))
        }
    }

    /** Brings the scale back within 1..[maxScale] and the image's edges back to the container's. */
    suspend fun fixToBound() {
        val target = scale.coerceIn(DEFAULT_SCALE, maxScale)
        val b = bound(target)
        animateTo(target, offsetX.coerceIn(-b.x, b.x), offsetY.coerceIn(-b.y, b.y))
    }

    private suspend fun animateTo(toScale: Float, toX: Float, toY: Float) = coroutineScope {
        if (toScale != scale) launch { animate(scale, toScale, animationSpec = spec) { v, _ -> scale = v } }
        if (toX != offsetX) launch { animate(offsetX, toX, animationSpec = spec) { v, _ -> offsetX = v } }
        if (toY != offsetY) launch { animate(offsetY, toY, animationSpec = spec) { v, _ -> offsetY = v } }
    }

    companion object {
        val SAVER: Saver<ZoomableViewState, *> = listSaver(
            save = { listOf(it.maxScale, it.scale, it.offsetX, it.offsetY) },
            restore = {
                ZoomableViewState(maxScale = it[0]).apply {
                    scale = it[1]
                    offsetX = it[2]
                    offsetY = it[3]
                }
            }
        )
    }
}
