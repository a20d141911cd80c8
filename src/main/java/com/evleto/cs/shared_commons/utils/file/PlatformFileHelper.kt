/*
 * Prepares picked or drawn images for upload. It works out a reduced target size from each image's
 * aspect ratio and long side, compresses the image with FileKit at quality 80 into a time-named
 * file under a cache subfolder, and wraps the result as an Img. compressAndCopy handles a list in
 * order through a flow and calls back once. compressAndSave handles one bitmap and always writes
 * PNG.
 */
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
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.ImageFormat
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.cacheDir
import io.github.vinceglb.filekit.compressImage
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.github.vinceglb.filekit.dialogs.compose.util.encodeToByteArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

fun PlatformFile.toImg(): Img {
    val lastModified = lastModified().toEpochMilliseconds()
    // 无修改时间时使用当前时间
    val timestamp = if (lastModified == 0L) Clock.System.now().toEpochMilliseconds() else lastModified
    // Passes the path, the byte size, the time formatted by TimeHelper and the name, in that
    // order, to Img.
    return Img(path, size(), TimeHelper.formatTimestamp(timestamp), name)
}

/**
 * Picks the maximum dimensions for compressing a bitmap, or returns null for an empty one. wh is
 * the short side divided by the long side, so it is never above 1. When wh is above 0.5625, images
 * keep their size below 1664 on the long side, are halved up to 4990 and are quartered below
 * 10240; for example, 3000×2000 becomes 1500×1000. The last branch divides both sides by
 * ceil(shortSide / 1280); for example, 3000×1400 uses divisor 2 and becomes 1500×700.
 */
fun ImageBitmap.getMaxSize(): Pair<Int, Int>? {
    if (this.width == 0 || this.height == 0) return null
    val maxSize = max(this.width, this.height)
    val wh = min(this.width, this.height).toFloat() / maxSize
    return if (wh <= 1.0 && wh > 0.5625) {
        if (maxSize < 1664) {
            this.width to this.height
        } else if (maxSize <= 4990) {
            this.width / 2 to this.height / 2
        } else if (maxSize > 4990 && maxSize < 10240) {
            this.width / 4 to this.height / 4
        } else {
            this.width * 1290 / this.height to 1280
        }
    } else if (wh <= 0.5625 && wh > 0.5) {
        // When wh is above 0.5 and at most 0.5625, the height is fixed at 1280 and the width
        // becomes width × 1290 / height; for example, 1800×1000 gives 2322×1280.
        this.width * 1290 / this.height to 1280
    } else {
        val t = 1280.0 / wh
        val s = maxSize / t
        this.width / ceil(s).toInt() to this.height / ceil(s).toInt()
    }
}

/**
 * Applies the same thresholds to a file's dimensions, which resolveSize reads from the header
 * only. Returns null when the size cannot be read or either side is zero.
 */
suspend fun PlatformFile.getMaxSize(): Pair<Int, Int>? {
    val (width, height) = this.resolveSize() ?: return null
    if (width == 0 || height == 0) return null
    val maxSize = max(width, height)
    val wh = min(width, height).toFloat() / maxSize
    return if (wh <= 1.0 && wh > 0.5625) {
        if (maxSize < 1664) {
            width to height
        } else if (maxSize <= 4990) {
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

/**
 * Owns the cache subfolders for downloads and for compressed upload images. The lazy properties
 * resolve FileKit.cacheDir only on first use.
 */
object PlatformFileHelper {

    internal val cacheDir by lazy {
        FileKit.cacheDir
    }
    internal val ossDirStr = "ossDownload"
    internal val ossDir by lazy {
        PlatformFile(cacheDir, ossDirStr)
    }

    /**
     * Creates the folder if it is missing, but not the file itself. The returned handle only names
     * a child of ossDownload.
     */
    fun createOssByName(fileName: String): PlatformFile {
        if (!ossDir.exists()) {
            ossDir.createDirectories()
        }
        return PlatformFile(ossDir, fileName)
    }

    internal val uploadImgDirStr = "uploadImgDir"

    internal val uploadImgDir by lazy {
        PlatformFile(cacheDir, uploadImgDirStr)
    }

    /**
     * 图片压缩又名图片瘦身 旧的会保留,新的增长,可以做库存清理一下
     */
    suspend fun compressAndCopy(
        list: List<PlatformFile>,
        callback: (List<Img>) -> Unit
    ) {
        val flow = list.asFlow().map {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                // message is only built when the error level is enabled
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(
                        Severity.Error,
                        "MyTag",
                        null,
                        "选择的图片[原始]-路径为" + it.absolutePath() + ",最后修改时间" + it.lastModified() + ",大小" + it.size()
                    )
                }
            }
            val pair = it.getMaxSize()
            // The output file keeps the source extension. The encoding format comes from the same
            // extension: "png" gives PNG, and any other extension gives JPEG.
            val outFile = createImgByTime(it.extension)
            outFile.write(
                FileKit.compressImage(
                    bytes = it.readBytes(),
                    format = when (it.extension.lowercase()) {
                        "png" -> ImageFormat.PNG
                        else -> ImageFormat.JPEG
                    },
                    quality = 80,
                    maxWidth = pair?.first,
                    maxHeight = pair?.second,
                )
            )
            outFile
        }.flowOn(Dispatchers.Default)
        val resultFlow = flow.map {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(
                        Severity.Error,
                        "MyTag",
                        null,
                        "选择的图片[压缩]-路径为" + it.absolutePath() + ",最后修改时间" + it.lastModified() + ",大小" + it.size()
                    )
                }
            }
            it.toImg()
        }
        //TODO 可不可以正常使用集合
        val result = resultFlow.toList()
        callback(result)
    }

    /**
     * Encodes the bitmap, limits it with the same size rules, always writes PNG and passes the
     * single Img to the callback.
     */
    suspend fun compressAndSave(imgBitmap: ImageBitmap, callback: (Img) -> Unit) {
        val pair = imgBitmap.getMaxSize()
        val outFile = createImgByTime("png")
        outFile.write(
            FileKit.compressImage(
                bytes = imgBitmap.encodeToByteArray(),
                format = ImageFormat.PNG,
                quality = 80,
                maxWidth = pair?.first,
                maxHeight = pair?.second,
            )
        )
        callback(outFile.toImg())
    }

    /**
     * Makes sure uploadImgDir exists, then names the file "Predu_" plus TimeHelper.imgTimeName()
     * plus the given extension. The file itself is created by the later write.
     */
    internal fun createImgByTime(ext: String): PlatformFile {
        if (!uploadImgDir.exists()) {
            uploadImgDir.createDirectories()
        }
        return PlatformFile(uploadImgDir, "Predu_${TimeHelper.imgTimeName()}.$ext")
    }
}
