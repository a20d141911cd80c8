/*
 * Reads storage figures for the volume that holds the app cache directory and packs them into
 * CacheInfo. On any exception it logs when Platform.showLog is on and returns an all-zero
 * CacheInfo.
 */
package com.evleto.cs.shared_commons.utils

import android.app.usage.StorageStatsManager
import android.os.storage.StorageManager
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.utils.log.Log

suspend fun getCacheInfo(): CacheInfo {
    try {
        val ssm = preduApp.getSystemService(StorageStatsManager::class.java)!!
        val sm = preduApp.getSystemService(StorageManager::class.java)!!
        sm.getUuidForPath(preduApp.cacheDir).let {
            val total = ssm.getTotalBytes(it)
            // The free-byte count is stored in used, so CacheInfo receives total minus free as
            // used and free as unused.
            val used = ssm.getFreeBytes(it)
            // The app's cache size on that volume, not its whole storage footprint.
            val myUsed = sm.getCacheSizeBytes(it)
            return CacheInfo(total, total - used, used, myUsed)
        }
    } catch (e: Exception) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            // Checks the minimum severity by hand before calling processLog, so filtered errors
            // are not processed.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "MyTag", e, "获取存储空间信息出错")
            }
        }
    }
    return CacheInfo()
}
