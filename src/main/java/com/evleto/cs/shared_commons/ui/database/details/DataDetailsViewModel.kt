/*
 * Shows one detail record and acts on the files attached to it. loadData stores the id, fetches
 * the detail through getResp and copies its time into state. handleClick picks an action by the
 * config's type string. Preview, share and download first fetch the file through OSSHelper. They
 * show loading before the fetch and dismiss it in their success or failure callbacks. Collect
 * flips the record's collect flag on the server and then in local state.
 */
package com.evleto.cs.shared_commons.ui.database.details

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.database.DataDetailsState
import com.evleto.cs.shared_commons.ui.database.FileInfo
import com.evleto.cs.shared_commons.ui.database.TpConfig
import com.evleto.cs.shared_commons.utils.file.FileHelper
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.oss.OSSHelper
import com.evleto.cs.shared_commons.utils.oss.OSSPlatformDownloadCallback
import io.github.vinceglb.filekit.path
import kotlinx.coroutines.launch

class DataDetailsViewModel : BaseCommonsViewModel<DataDetailsState>(DataDetailsState()) {
    fun loadData(id: String) {
        viewModelScope.launch {
            setState { copy(id = id) }
            showLoading()
            val detail = getResp {
                it.kblDetail(id)
            }
            // Detail may be null here, and time then falls back to an empty string, so state never
            // holds a null time.
            setState { copy(detail = detail, time = detail?.time ?: "") }
        }
    }

    fun handleClick(fileInfo: FileInfo, config: TpConfig) {
        // A type matching none of the four branches is ignored without any feedback.
        when (config.type) {
            "preview" -> {
                preview(fileInfo)
            }

            "share" -> {
                share(fileInfo)
            }

            "collect" -> {
                collect()
            }

            "download" -> {
                download(fileInfo)
            }
        }
    }

    private fun cacheFile(
        fileInfo: FileInfo,
        callback: (OSSPlatformDownloadCallback).() -> Unit
    ) {
        // Loading is shown before the coroutine starts, and the caller's callbacks must dismiss
        // it, or the indicator stays up.
        showLoading()
        viewModelScope.launch {
            val ossKey = OSSHelper.getOSSKey(fileInfo.url)
            val realPath = PlatformFileHelper.createOssByName(fileInfo.fileName)
            // The OSS key comes from the url and the local target from the file name; the md5 is
            // passed along with the caller's callback setup.
            OSSHelper.downloadPlatformFile(ossKey, realPath, fileInfo.md5, callback)
        }
    }

    private fun download(fileInfo: FileInfo) {
        cacheFile(fileInfo) {
            onSuccess { file ->
                viewModelScope.launch {
                    // This runs in a new coroutine, so loading is dismissed and the toast is shown
                    // only after copyToPublic returns.
                    FileHelper.copyToPublic(file.path, fileInfo.fileName)
                    dismissLoading()
                    showToastSuccess("文件已保存到/Download文件夹中")
                }
            }
            onFailure { e ->
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, "MyTag", null, "下载失败：${e?.message}")
                    }
                }
                dismissLoading()
            }
        }
    }

    private fun share(fileInfo: FileInfo) {
        cacheFile(fileInfo) {
            onSuccess { file ->
                FileHelper.shareFile(file.path)
                dismissLoading()
            }
            onFailure { e ->
                dismissLoading()
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, "MyTag", null, "分享失败：${e?.message}")
                    }
                }
            }
        }
    }

    private fun preview(fileInfo: FileInfo) {
        cacheFile(fileInfo) {
            onSuccess { file ->
                FileHelper.previewFile(file.path)
                dismissLoading()
            }
            onFailure { e ->
                dismissLoading()
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, "MyTag", null, "预览失败：${e?.message}")
                    }
                }
            }
        }
    }

    private fun collect() {
        viewModelScope.launch {
            // Without a loaded detail nothing happens. The request sends the flipped flag: 0
            // becomes 1, and any other value, such as 1, becomes 0.
            val detail = state.value.detail ?: return@launch
            val s = getResp {
                it.kblCollect(detail.tpCode, if (detail.collect == 0) 1 else 0)
            } ?: return@launch
            // The local flip reads this.detail, the state at update time, not the detail captured
            // before the request.
            setState { copy(detail = this.detail?.copy(collect = if (this.detail?.collect == 0) 1 else 0)) }
            // The toast text is the string returned by the server call.
            showToastSuccess(s)
        }
    }
}
