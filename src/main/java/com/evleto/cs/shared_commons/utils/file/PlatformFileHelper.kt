package com.evleto.cs.shared_commons.utils.file

import androidx.compose.ui.graphics.ImageBitmap
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.time.TimeHelper
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.lastModified
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.path
import io.github.vinceglb.filekit.size
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Clock

/**
 * Builds an Img from the file's path, size, formatted modification time and name.
 */
fun PlatformFile.toImg(): Img {
    val lastModified = lastModified().toEpochMilliseconds()
    // 无修改时间时使用当前时间
    val timestamp = if (lastModified == 0L) Clock.System.now().toEpochMilliseconds() else lastModified
    return Img(path, size(), TimeHelper.formatTimestamp(timestamp), name)
}

/**
 * wh is short side over long side, so it always lies in (0, 1]; a zero side gives null.
 */
fun ImageBitmap.getMaxSize(): Pair<Int, Int>? {
    if (this.width == 0 || this.height == 0) return null
    val maxSize = max(this.width, this.height)
    val wh = min(this.width, this.height).toFloat() / maxSize
    // Near-square images are kept, halved or quartered by long side: 3000x2000 gives 1500x1000.
    return if (wh <= 1.0 && wh > 0.5625) {
        if (maxSize < 1664) {
            this.width to this.height
        } else if (maxSize < 4990) {
            this.width / 2 to this.height / 2
        } else if (maxSize > 4990 && maxSize < 10240) {
            this.width / 4 to this.height / 4
        } else {
            this.width * 1290 / this.height to 1280
        }
    } else if (wh <= 0.5625 && wh > 0.5) {
        this.width * 1290 / this.height to 1280
    } else {
        // s works out to short side over 1280, and both sides are divided by its ceiling:
        // 8000x2000 gives divisor 2 and 4000x1000.
        val t = 1280.0 / wh
        val s = maxSize / t
        this.width / ceil(s).toInt() to this.height / ceil(s).toInt()
    }
}

/**
 * Same size rules as ImageBitmap.getMaxSize, applied to bounds read from the file.
 */
suspend fun PlatformFile.getMaxSize(): Pair<Int, Int>? {
    val (width, height) = this.resolveSize() ?: return null
    if (width == 0 || height == 0) return null
    val maxSize = max(width, height)
    val wh = min(width, height).toFloat() / maxSize
    return if (wh <= 1.0 && wh > 0.5625) {
        if (maxSize < 1664) {
            width to height
        } else if (maxSize < 4990) {
            width / 2 to height / 2
        } else if (maxSize > 4990 && maxSize < 10240) {
            width / 4 to height / 4
        } else {
            width * 1290 / height to 1280
        }
    } else if (wh <= 0.5625 && wh > 0.5) {
        width * 1290 / height to 1280
    } else {
        val t = 1280.0 / wh
        val s = maxSize / t
        width / ceil(s).toInt() to height / ceil(s).toInt()
    }
}
