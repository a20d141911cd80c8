/*
 * Routes Ktor client log lines to Log.i under their own tag.
 */
package com.evleto.cs.shared_commons.utils.log

import io.ktor.client.plugins.logging.Logger

class NetLog(
) : Logger {
    override fun log(message: String) {
        Log.i(tag = "HTTP_Client") { message }
    }
}
