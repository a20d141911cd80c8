/*
 * Serves as a shared base for handout screens that act on a remote file. handleFileInfo shows a
 * loading indicator, then routes to preview, save or share. Each action first fetches the file
 * from OSS into a local file through cacheFile. On success it passes the local path to FileHelper.
 * On failure it shows a warning toast and, if logging is on, logs the error. Each callback branch
 * calls dismissLoading.
 */
package com.evleto.cs.shared_teacher.ui.handout

import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.file.FileHelper
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.oss.OSSHelper
import com.evleto.cs.shared_commons.utils.oss.OSSPlatformDownloadCallback
import com.evleto.cs.shared_teacher.base.BaseTeacherViewModel

import io.github.vinceglb.filekit.path

import kotlinx.coroutines.launch

abstract class BaseHandoutViewModel<T : ViewState>(
    initialState: T,
) : BaseTeacherViewModel<T>(initialState) {

    /**
     * A type of 0 previews and 1 saves to public storage. Any other value, including negatives,
     * shares.
     */
    fun handleFileInfo(type: Int, fileInfo: HandoutFileInfo) {
        showLoading()
        when (type) {
            0 -> preview(fileInfo)
            1 -> download(fileInfo)
            else -> share(fileInfo)
        }
    }

    private fun share(fileInfo: HandoutFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                FileHelper.shareFile(it.path)
                dismissLoading()
            }
            onFailure {
                showToastWarn("分享失败")
                dismissLoading()
                // The error is logged only when Platform.showLog is on and the logger's minimum
                // severity allows Error.
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "分享失败：${it?.message}")
                    }
                }
            }
        }
    }

    private fun download(fileInfo: HandoutFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                // Copying runs in a coroutine. Loading is dismissed and the success toast shown
                // only after copyToPublic returns. The saved copy is named by displayName, not by
                // the cache file name.
                viewModelScope.launch {
                    FileHelper.copyToPublic(it.path, fileInfo.displayName)
                    dismissLoading()
                    showToastSuccess("文件已保存到/Download文件夹中")
                }
            }
            onFailure {
                showToastWarn("下载失败")
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "下载失败：${it?.message}")
                    }
                }
                dismissLoading()
            }
        }
    }

    private fun preview(fileInfo: HandoutFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                FileHelper.previewFile(it.path)
                dismissLoading()
            }
            onFailure {
                showToastWarn("预览失败")
                dismissLoading()
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(Severity.Error, "MyTag", null, "预览失败：${it?.message}")
                    }
                }
            }
        }
    }

    // Downloads the OSS object behind the file's URL into a local cache file.
    private fun cacheFile(
        fileInfo: HandoutFileInfo,
        callback: OSSPlatformDownloadCallback.() -> Unit
    ) {
        showLoading()
        // launch returns at once, so handleFileInfo finishes before the download does. Results
        // arrive only through callback.
        viewModelScope.launch {
            // The OSS key comes from the full URL, while the local target is named by
            // fileInfo.fileName.
            val key = OSSHelper.getOSSKey(fileInfo.url)
            val file = PlatformFileHelper.createOssByName(fileInfo.fileName)
            // callback sets up the onSuccess and onFailure handlers. They run when
            // downloadPlatformFile reports, so loading stays visible until then.
            OSSHelper.downloadPlatformFile(key, file, callback)
        }
    }
}
