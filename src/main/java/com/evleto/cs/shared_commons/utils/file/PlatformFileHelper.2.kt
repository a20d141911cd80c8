package com.evleto.cs.shared_commons.utils.file

import androidx.compose.ui.graphics.ImageBitmap
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.time.TimeHelper
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.ImageFormat
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.cacheDir
import io.github.vinceglb.filekit.compressImage
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.lastModified
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.size
import io.github.vinceglb.filekit.write
import io.github.vinceglb.filekit.dialogs.compose.util.encodeToByteArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

object PlatformFileHelper {

    /**
     * Lazy, so FileKit.cacheDir is resolved on first use, not when the object loads.
     */
    internal val cacheDir by lazy {
        FileKit.cacheDir
    }
    internal val ossDirStr = "ossDownload"
    internal val ossDir by lazy {
        PlatformFile(cacheDir, ossDirStr)
    }

    /**
     * Only the directory is created here; the returned file is not created until it is written.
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
        // Each file is read, compressed and written one at a time, so results keep the input
        // order; an empty list yields an empty callback list.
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
            val pair = getMaxSize(it)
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
        // This map comes after flowOn, so the log and toImg run in the collector's context, once
        // each output file is written.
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

    suspend fun compressAndSave(imgBitmap: ImageBitmap, callback: (Img) -> Unit) {
        val pair = getMaxSize(imgBitmap)
        // Bitmaps are always saved as PNG.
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

    internal fun createImgByTime(ext: String): PlatformFile {
        if (!uploadImgDir.exists()) {
            uploadImgDir.createDirectories()
        }
        return PlatformFile(uploadImgDir, "Predu_${TimeHelper.imgTimeName()}.$ext")
    }
}
