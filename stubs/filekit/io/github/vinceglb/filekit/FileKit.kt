// Stand-in for FileKit (io.github.vinceglb:filekit-core), which is not served here for Android.
// Written from this app's call sites only; holds just the members the app calls.
package io.github.vinceglb.filekit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

/** Entry point; the dialogs package's `FileKit.init(activity)` supplies the context. */
object FileKit

/** Context holder shared by the core and dialogs parts of this stand-in. */
internal object FileKitContext {
    @Volatile
    var appContext: Context? = null

    /** The init'd application context, else the process's Application (so tests work without init). */
    val context: Context
        get() = appContext ?: runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context?
        }.getOrNull()?.also { appContext = it }
        ?: error("FileKit is not initialized: call FileKit.init(activity) first")
}

enum class ImageFormat { PNG, JPEG }

/** The app's cache directory (Context.cacheDir). */
val FileKit.cacheDir: PlatformFile
    get() = PlatformFile(FileKitContext.context.cacheDir)

/**
 * Decodes [bytes], scales it down (never up, aspect kept) to fit maxWidth x maxHeight when given,
 * applies the JPEG EXIF rotation, and re-encodes it as [format] with [quality] (ignored for PNG).
 */
suspend fun FileKit.compressImage(
    bytes: ByteArray,
    quality: Int = 80,
    maxWidth: Int? = null,
    maxHeight: Int? = null,
    format: ImageFormat = ImageFormat.JPEG,
): ByteArray = withContext(Dispatchers.Default) {
    val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        ?: throw IllegalArgumentException("compressImage: bytes are not a decodable image")
    val scale = minOf(
        1.0,
        maxWidth?.takeIf { it > 0 }?.let { it.toDouble() / source.width } ?: 1.0,
        maxHeight?.takeIf { it > 0 }?.let { it.toDouble() / source.height } ?: 1.0,
    )
    var bitmap = if (scale < 1.0) {
        Bitmap.createScaledBitmap(
            source,
            (source.width * scale).roundToInt().coerceAtLeast(1),
            (source.height * scale).roundToInt().coerceAtLeast(1),
            true,
        )
    } else source
    val degrees = runCatching {
        when (ExifInterface(ByteArrayInputStream(bytes))
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }.getOrDefault(0f)
    if (degrees != 0f) {
        val matrix = Matrix().apply { postRotate(degrees) }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    val out = ByteArrayOutputStream()
    val compressFormat = when (format) {
        ImageFormat.PNG -> Bitmap.CompressFormat.PNG
        ImageFormat.JPEG -> Bitmap.CompressFormat.JPEG
    }
    bitmap.compress(compressFormat, quality.coerceIn(0, 100), out)
    out.toByteArray()
}
