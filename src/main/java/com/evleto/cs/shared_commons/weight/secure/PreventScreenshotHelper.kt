/*
 * Holds one process-wide, nullable callback that receives a Boolean flag.
 */
package com.evleto.cs.shared_commons.weight.secure

object PreventScreenshotHelper {
    var onPreventScreenshot: ((Boolean) -> Unit)? = null
}
