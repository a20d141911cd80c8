/*
 * Saves two display toggles, message show-more and the record line chart, through
 * SpUtils.saveBoolean and mirrors each into GeneralSettingsState. Each update runs in
 * viewModelScope and waits 200 ms before it saves. If the save throws, it logs at Error, but only
 * when Platform.showLog is on. State is updated in finally, so the UI takes the requested value
 * even when the save failed.
 */
package com.evleto.cs.shared_commons.ui.settings.general

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GeneralSettingsViewModel :
    BaseCommonsViewModel<GeneralSettingsState>(GeneralSettingsState()) {
    fun updateMsgShowMore(it: Boolean) {
        viewModelScope.launch {
            try {
                // The pause delays both the save and the state change. Rapid calls each launch
                // their own coroutine.
                delay(200)
                SpUtils.saveBoolean("predu-msgShowMore", it)
            } catch (e: Exception) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    // Logs only when Error meets the logger's configured minimum severity.
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, "MyTag", e, "修改失败")
                    }
                }
            } finally {
                setState { copy(msgShowMore = it) }
            }

        }
    }

    /**
     * Same flow as updateMsgShowMore, using the predu-showLineChart key and the recordShowChart
     * field.
     */
    fun updateRecordShowChart(it: Boolean) {
        viewModelScope.launch {
            try {
                delay(200)
                SpUtils.saveBoolean("predu-showLineChart", it)
            } catch (e: Exception) {
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    val severity = Severity.Error
                    if (logger.config.minSeverity <= severity) {
                        logger.processLog(severity, "MyTag", e, "修改失败")
                    }
                }
            } finally {
                setState { copy(recordShowChart = it) }
            }

        }

    }


}
