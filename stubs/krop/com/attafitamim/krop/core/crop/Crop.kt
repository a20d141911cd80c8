// Stand-in for krop (com.attafitamim.krop:core), which is not served here. Holds only the members
// this app calls: imageCropper() with its cropState and crop { }, CropResult, CropError,
// cropperStyle(), rectCropShape and AspectRatio. Cropping is Bitmap.createBitmap to the rectangle
// chosen in ImageCropperDialog.
package com.attafitamim.krop.core.crop

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.roundToInt

/** Width to height of the crop frame, e.g. AspectRatio(4, 3). */
data class AspectRatio(val x: Int, val y: Int)

/** Shape of the crop frame; the result is always the frame's bounding rectangle. */
class CropShape internal constructor(val name: String)

val rectCropShape = CropShape("rect")

/** What the dialog offers: corner handles only (secondaryHandles adds edge handles), shapes, ratios. */
data class CropperStyle(
    val secondaryHandles: Boolean,
    val shapes: List<CropShape>,
    val aspectRatios: List<AspectRatio>,
)

fun cropperStyle(
    secondaryHandles: Boolean = true,
    shapes: List<CropShape> = listOf(rectCropShape),
    aspectRatios: List<AspectRatio> = emptyList(),
): CropperStyle = CropperStyle(secondaryHandles, shapes, aspectRatios)

sealed interface CropResult {
    data class Success(val bitmap: ImageBitmap) : CropResult
    data object Cancelled : CropResult
}

enum class CropError : CropResult { LoadingError, SavingError }

/** An image to crop. */
fun interface ImageSrc {
    suspend fun open(): Bitmap?
}

/**
 * One crop in progress: the source [bitmap] and the chosen [region] in its pixels. The dialog
 * moves and resizes the region, then calls [done].
 */
class CropState internal constructor(val bitmap: Bitmap, private val onDone: (Boolean) -> Unit) {
    var region by mutableStateOf(Rect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
    var aspectRatio by mutableStateOf<AspectRatio?>(null)
        private set

    /** Locks the frame to [ratio]: the largest centred rectangle of that ratio. */
    fun lockAspectRatio(ratio: AspectRatio?) {
        aspectRatio = ratio
        if (ratio == null) return
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        val r = ratio.x.toFloat() / ratio.y
        val (cw, ch) = if (w / h > r) h * r to h else w to w / r
        region = Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2)
    }

    fun done(accept: Boolean) = onDone(accept)
}

interface ImageCropper {
    /** Non-null while a crop waits for the dialog. */
    val cropState: CropState?

    /** Opens [createSrc]'s image for cropping and suspends until the dialog accepts or cancels. */
    suspend fun crop(createSrc: suspend () -> ImageSrc?): CropResult
}

fun imageCropper(): ImageCropper = object : ImageCropper {
    override var cropState: CropState? by mutableStateOf(null)

    override suspend fun crop(createSrc: suspend () -> ImageSrc?): CropResult {
        val bitmap = runCatching { createSrc()?.open() }.getOrNull() ?: return CropError.LoadingError
        var state: CropState? = null
        val accepted = try {
            suspendCancellableCoroutine { cont ->
                state = CropState(bitmap) { if (cont.isActive) cont.resume(it) }
                cropState = state
            }
        } finally {
            cropState = null
        }
        if (!accepted) return CropResult.Cancelled
        val r = state!!.region
        val left = r.left.roundToInt().coerceIn(0, bitmap.width - 1)
        val top = r.top.roundToInt().coerceIn(0, bitmap.height - 1)
        val width = r.width.roundToInt().coerceIn(1, bitmap.width - left)
        val height = r.height.roundToInt().coerceIn(1, bitmap.height - top)
        return runCatching {
            CropResult.Success(Bitmap.createBitmap(bitmap, left, top, width, height).asImageBitmap())
        }.getOrDefault(CropError.SavingError)
    }
}
