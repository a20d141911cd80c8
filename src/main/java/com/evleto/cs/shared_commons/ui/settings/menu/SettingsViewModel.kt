/*
 * Backs the settings menu page by formatting the cache directory size for display and toggling
 * logout visibility. It also switches push on or off and records the choice in SettingsState.
 * initData is the loading entry point: it launches the cache size walk and calls updateTheme.
 */
package com.evleto.cs.shared_commons.ui.settings.menu

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.push.PushManager
import com.evleto.cs.shared_commons.utils.file.FileSizeHelper
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import io.github.vinceglb.filekit.toKotlinxIoPath
import kotlinx.coroutines.launch
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 设置页{[SettingsPage]} 的ViewModel
 */
class SettingsViewModel : BaseCommonsViewModel<SettingsState>(SettingsState()) {

    fun initData() {
        updateCacheSize()
        updateTheme()
    }

    private fun updateCacheSize() {
        viewModelScope.launch {
            // Converts the platform cache directory to a kotlinx-io Path so that SystemFileSystem
            // can list it.
            val cacheSize = PlatformFileHelper.cacheDir.toKotlinxIoPath().let {
                calculateDirectorySize(it)
            }
            setState {
                copy(cacheSizeDisPlay = FileSizeHelper.format(cacheSize))
            }
        }
    }

    private fun updateTheme() {

    }

    fun updateLogOutStatus(bool: Boolean) {
        setState {
            copy(showLogOut = bool)
        }
    }

    /**
     * Sums file sizes recursively: a folder with a 100-byte file and a subfolder holding 50 bytes
     * gives 150. Entries without metadata count as 0. An exception makes only the failing call
     * return 0, so a bad subfolder adds 0 while its siblings still count.
     */
    fun calculateDirectorySize(directory: Path): Long {
        var totalSize: Long =0
        return try {
            SystemFileSystem.list(directory).forEach { path ->
                val metadata = SystemFileSystem.metadataOrNull(path)
                totalSize +=
                    if (metadata?.isDirectory == true) {
                        calculateDirectorySize(path)
                    } else {
                        metadata?.size ?: 0
                    }
            }
            totalSize
        } catch (e: Exception) {
            0
        }
    }

    fun updatePushOpen(open: Boolean) {
        if (open)
            PushManager.turnOnPush()
        else
            PushManager.turnOffPush()
        // State takes the requested value whatever PushManager did.
        setState {
            copy(pushOpen = open)
        }
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            if (logger.config.minSeverity <= severity) {
                // Logs the value read back through SpHelper, not the requested flag.
                logger.processLog(severity, "MyTag", null, "保存结果为${SpHelper.getPushOpen()}")
            }
        }
    }

}
