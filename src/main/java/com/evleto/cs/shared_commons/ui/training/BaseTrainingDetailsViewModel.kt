/*
 * Base view model that turns a training file into a preview, a saved copy or a share.
 * handleFileInfo shows loading and picks the action by type. Each action goes through cacheFile,
 * which launches a coroutine to download the file from OSS. The action's own success and failure
 * handlers then finish the work, dismiss loading and, on failure, show a warning toast and log the
 * error.
 */
package com.evleto.cs.shared_commons.ui.training

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.training.training.TrainFileInfo
import com.evleto.cs.shared_commons.utils.file.FileHelper
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.oss.OSSHelper
import com.evleto.cs.shared_commons.utils.oss.OSSPlatformDownloadCallback
import io.github.vinceglb.filekit.path
import kotlinx.coroutines.launch

abstract class BaseTrainingDetailsViewModel<T : ViewState>(initialState: T) :
    BaseCommonsViewModel<T>(initialState) {

    /**
     * Type 0 previews, 1 downloads, and any other value, negatives included, shares; for example,
     * type 2 leads to share.
     */
    fun handleFileInfo(type: Int, fileInfo: TrainFileInfo) {
        showLoading()
        when (type) {
            0 -> preview(fileInfo)

            1 -> download(fileInfo)

            else -> share(fileInfo)
        }
    }

    private fun share(fileInfo: TrainFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                FileHelper.shareFile(it.path)
                dismissLoading()
            }
            // Every failure handler dismisses loading so the indicator does not stay up; the
            // exception may be null, so the log message uses a safe call.
            onFailure {
                showToastWarn("分享失败")
                dismissLoading()
                logError("分享失败：${it?.message}")
            }
        }
    }

    private fun download(fileInfo: TrainFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                // The loading dismissal and the success toast come only after the copy to the
                // public folder under the file's name and extension.
                viewModelScope.launch {
                    FileHelper.copyToPublic(it.path, fileInfo.fileNameStr)
                    dismissLoading()
                    showToastSuccess("文件已保存到/Download文件夹中")
                }
            }
            onFailure {
                showToastWarn("下载失败")
                logError("下载失败：${it?.message}")
                dismissLoading()
            }
        }
    }

    private fun preview(fileInfo: TrainFileInfo) {
        cacheFile(fileInfo) {
            onSuccess {
                // Loading is dismissed right after the preview is requested, without waiting for
                // the preview to close.
                FileHelper.previewFile(it.path)
                dismissLoading()
            }
            onFailure {
                showToastWarn("预览失败")
                dismissLoading()
                logError("预览失败：${it?.message}")
            }
        }
    }

    // Error log, only written when logging is enabled for the platform
    private fun logError(message: String) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            // The message is written only if the logger's minimum severity is at or below Error,
            // and always under a fixed tag.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "MyTag", null, message)
            }
        }
    }

    /**
     * Fetches the file under its name and extension, using the OSS key derived from its URL and its md5; the
     * block sets the success and failure handlers.
     */
    private fun cacheFile(
        fileInfo: TrainFileInfo,
        callback: OSSPlatformDownloadCallback.() -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            // Key and target file are resolved inside the coroutine, so these calls may suspend;
            // the handler block is passed on unchanged to the download call along with the md5.
            val ossKey = OSSHelper.getOSSKey(fileInfo.url)
            val ossFile = PlatformFileHelper.createOssByName(fileInfo.fileNameStr)
            OSSHelper.downloadPlatformFile(
                ossKey,
                ossFile,
                fileInfo.md5,
                callback
            )
        }
    }
}
