// Stand-in for FileKit dialogs-compose (io.github.vinceglb:filekit-dialogs-compose), which is not
// served here for Android. Written from this app's call sites only; holds just the members the app calls.
package io.github.vinceglb.filekit.dialogs.compose.util

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import io.github.vinceglb.filekit.ImageFormat
import java.io.ByteArrayOutputStream

/** Encodes the bitmap as PNG (default) or JPEG. */
fun ImageBitmap.encodeToByteArray(format: ImageFormat = ImageFormat.PNG, quality: Int = 100): ByteArray {
    val out = ByteArrayOutputStream()
    val compressFormat = when (format) {
        ImageFormat.PNG -> Bitmap.CompressFormat.PNG
        ImageFormat.JPEG -> Bitmap.CompressFormat.JPEG
    }
    asAndroidBitmap().compress(compressFormat, quality.coerceIn(0, 100), out)
    return out.toByteArray()
}
