/*
 * Reads an image's pixel width and height on the IO dispatcher, opening either a wrapped File or a
 * content URI. Returns null when the stream cannot be opened or comes back null.
 */
package com.evleto.cs.shared_commons.utils.file

import android.graphics.BitmapFactory
import com.evleto.cs.shared_commons.preduApp
import io.github.vinceglb.filekit.AndroidFile
import io.github.vinceglb.filekit.PlatformFile
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 异步获取图片真实宽高（不加载到内存）
 */
suspend fun PlatformFile.resolveSize(): Pair<Int, Int>? = withContext(Dispatchers.IO) {
    val inputStream = try {
        when (val androidFile = this@resolveSize.androidFile) {
            is AndroidFile.FileWrapper -> androidFile.file.inputStream()
            is AndroidFile.UriWrapper -> preduApp.contentResolver.openInputStream(androidFile.uri)
        }
    } catch (e: Exception) {
        null
    } ?: return@withContext null
    inputStream.use {
        val options = BitmapFactory.Options().apply {
            // With inJustDecodeBounds set, only the header is parsed and no bitmap is allocated.
            // On a decoding error, outWidth and outHeight are -1.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeStream(inputStream, null, options)
        options.outWidth to options.outHeight
    }
}
