/*
 * Computes and clears on-disk caches for the settings screen. refreshData reads cache info and
 * sizes the image directories and the ossDir tree, then pushes them into ClearCacheState. The two
 * clear methods empty those directories through deleteDirectory, and every deleteDirectory call
 * ends by calling refreshData. Sizing and deletion walk directories recursively with kotlinx-io's
 * SystemFileSystem.
 */
package com.evleto.cs.shared_commons.ui.settings.cache

import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.utils.CacheHelper
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.getCacheInfo
import com.evleto.cs.shared_commons.utils.log.Log

import io.github.vinceglb.filekit.toKotlinxIoPath

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

class ClearCacheViewModel : BaseCommonsViewModel<ClearCacheState>(ClearCacheState()) {

    /**
     * 刷新数据
     */
    fun refreshData() {
        //获取内存相关信息
        viewModelScope.launch {
            // Cache info and the recursive size scans run on the Default dispatcher, and setState
            // is called from there, off the main thread.
            withContext(Dispatchers.Default) {
                val info = getCacheInfo()
                setState {
                    copy(
                        cacheInfo = info,
                        imgCacheSize = getImgCacheSize(),
                        fileCacheSize = calculateDirectorySize(
                            (PlatformFileHelper.ossDir).toKotlinxIoPath()
                        )
                    )
                }
                // Logs only when platform logging is on and Info passes the logger's minimum
                // severity.
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Info) {
                        logger.processLog(Severity.Info, "MyTag", null, "内存信息为:$info")
                    }
                }
            }
        }
    }

    /**
     * 清理图片的缓存
     */
    fun clearImgCache() {
        // Each image path is cleared on its own, so each one triggers a separate refreshData.
        CacheHelper.imagePath.forEach {
            deleteDirectory(it)
        }
    }

    /**
     * 清理文件缓存
     */
    fun clearFilesCache() {
        deleteDirectory((PlatformFileHelper.ossDir).toKotlinxIoPath())
    }

    /**
     * 递归计算文件夹大小
     */
    fun calculateDirectorySize(directory: Path): Long {
        // Sums file sizes down the tree. For example, a 100-byte file plus a subfolder holding a
        // 50-byte file gives 150.
        return try {
            SystemFileSystem.list(directory).sumOf { path ->
                val metadata = SystemFileSystem.metadataOrNull(path)
                when {
                    metadata == null -> 0L
                    metadata.isDirectory -> calculateDirectorySize(path)
                    else -> metadata.size
                }
            }
        } catch (e: Exception) {
            // If this level fails, for example because the directory is missing, it reports 0 and
            // drops any partial sum. A nested failure zeroes only that subtree.
            0L
        }
    }

    /**
     * 清理文件
     */
    private fun deleteDirectory(directory: Path) {
        try {
            // Only the children are removed and the given directory stays. Subdirectories are
            // emptied before their own delete.
            SystemFileSystem.list(directory).forEach { path ->
                val metadata = SystemFileSystem.metadataOrNull(path)
                if (metadata != null) {
                    if (metadata.isDirectory) deleteDirectory(path)
                    SystemFileSystem.delete(path)
                }
            }
        } catch (e: Exception) {
            // An exception stops the remaining entries at this level; it is logged, not rethrown.
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", e, "清理缓存出错")
                }
            }
        }
        // Runs after every call, recursive ones included, so state is recomputed several times for
        // nested trees.
        refreshData()
    }


    /**
     * Totals every image path; unreadable ones add 0.
     */
    fun getImgCacheSize(): Long {
        var cacheSize = 0L
        CacheHelper.imagePath.forEach {
            cacheSize += calculateDirectorySize(it)
        }
        return cacheSize
    }


}
