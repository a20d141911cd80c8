/*
 * Wraps one Kermit logger with a fixed default tag behind inline level methods that forward only
 * while Platform.showLog is true. Because the functions are inline and the message is a lambda,
 * the message text is never built when logging is off.
 */
package com.evleto.cs.shared_commons.utils.log

import co.touchlab.kermit.DefaultFormatter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.loggerConfigInit
import co.touchlab.kermit.platformLogWriter
import com.evleto.cs.shared_commons.Platform

object Log {
    const val TAG = "MyTag"

    /**
     * This is public because public inline functions may only reference public members.
     */
    val log = Logger(loggerConfigInit(platformLogWriter(DefaultFormatter)), TAG)

    inline fun d(throwable: Throwable? = null, tag: String = TAG, message: () -> String) {
        if (Platform.showLog) {
            log.d(throwable, tag, message)
        }
    }

    inline fun i(throwable: Throwable? = null, tag: String = TAG, message: () -> String) {
        if (Platform.showLog) {
            log.i(throwable, tag, message)
        }
    }

    inline fun w(throwable: Throwable? = null, tag: String = TAG, message: () -> String) {
        if (Platform.showLog) {
            log.w(throwable, tag, message)
        }
    }

    inline fun e(throwable: Throwable? = null, tag: String = TAG, message: () -> String) {
        if (Platform.showLog) {
            log.e(throwable, tag, message)
        }
    }
}
