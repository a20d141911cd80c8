/*
 * Logs a fixed Error-level message each time this receiver gets a broadcast, and ignores the
 * context and intent; nothing is logged unless Platform.showLog is on and the logger's minimum
 * severity admits Error.
 */
package com.evleto.cs.shared.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.log.Log

/**
 * 监听卸载广播
 */
class UninstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "收到卸载广播")
            }
        }
    }

}
