/*
 * Drives the honour detail screen by copying new values into its state. loadData fetches a detail
 * by id in viewModelScope and stores it. updateViewerData replaces the image list and may log it.
 */
package com.evleto.cs.shared_commons.ui.honour.details

import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.utils.log.Log

import kotlinx.coroutines.launch

class HonourDetailsViewModel : BaseCommonsViewModel<HonourDetailsState>(HonourDetailsState()) {
    fun loadData(id: String) {
        viewModelScope.launch {
            // A null result from getResp leaves the current details unchanged.
            getResp { it.commendDetail(id) }?.also { detail ->
                setState { copy(details = detail) }
            }
        }
    }

    fun updateViewerData(imgUrl: List<String>) {
        setState { copy(viewerList = imgUrl) }
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            // The message is only built and sent when the logger's minimum severity admits
            // Error-level output.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, "MyTag", null, "更新预览图集：${state.value.viewerList}")
            }
        }
    }
}
