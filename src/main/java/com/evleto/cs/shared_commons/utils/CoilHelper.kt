/*
 * Names the Coil disk cache directory and resolves it through getCoilCachePath.
 */
package com.evleto.cs.shared_commons.utils

import okio.Path

object CoilHelper {
    private const val coilCacheName = "coil_cache"
    fun coilPath(): Path {
        return getCoilCachePath(coilCacheName)
    }
}
