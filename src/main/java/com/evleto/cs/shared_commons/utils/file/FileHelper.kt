package com.evleto.cs.shared_commons.utils.file

import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.AppHelper
import com.evleto.cs.shared_commons.utils.log.Log
import java.io.File
import java.io.FileInputStream
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileHelper {

    suspend fun copyToPublic(path: String, fileName: String) {
        withContext(Dispatchers.IO) {
            try {
                // With no dot in the name, the whole file name is taken as the extension.
                val extension = fileName.split(".").last()
                val mimeType = getMimeType(extension)
                val contentResolver = preduApp.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    put(MediaStore.Downloads.MIME_TYPE, mimeType)
                }
                // A null URI means no Downloads entry was created; the copy is then skipped
                // without any log.
                val uri = contentResolver.insert(
                    MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    values
                )
                uri?.let {
                    // The stream is closed by use before the media scan starts, so the scan runs
                    // after the write ends.
                    contentResolver.openOutputStream(it)?.use { outputStream ->
                        FileInputStream(path).use { input ->
                            input.copyTo(outputStream)
                        }
                    }
                    MediaScannerConnection.scanFile(
                        preduApp,
                        arrayOf(it.toString()),
                        arrayOf(mimeType)
                    ) { _, _ -> }
                }
            } catch (e: Exception) {
                // Failures are only logged, and only when Platform.showLog is set; callers never
                // see them.
                if (Platform.showLog) Log.log.e(e, "MyTag") { "拷贝到公共目录出错" }
            }
        }
    }


    /**
     * Opens the file in another app through a FileProvider content URI; any failure, including no
     * app to handle it, is swallowed.
     */
    fun previewFile(path: String) {
        try {
            File(path).let { file ->
                val uri = FileProvider.getUriForFile(
                    preduApp,
                    AppHelper.authority,
                    file
                )
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, getMimeType(file.extension))
                    // The receiving app can read the content URI only with this grant.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Starting an activity from a non-activity context requires a new task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                preduApp.startActivity(intent)
            }
        } catch (_: Exception) {
        }
    }

    fun shareFile(path: String) {
        try {
            // This authority must match a FileProvider declared for the app, or getUriForFile
            // throws and the share silently does nothing.
            File(path).let { file ->
                val uri = FileProvider.getUriForFile(
                    preduApp,
                    "com.evleto.cs.fileProvider",
                    file
                )
                val mimeType = getMimeType(file.extension)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = mimeType
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                preduApp.startActivity(intent)
            }
        } catch (_: Exception) {
        }
    }
}
