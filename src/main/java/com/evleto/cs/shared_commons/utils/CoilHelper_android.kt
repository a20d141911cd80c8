/*
 * Resolves a named directory inside the app's internal cache dir as an okio Path, without
 * normalizing it.
 */
package com.evleto.cs.shared_commons.utils

import com.evleto.cs.shared_commons.preduApp
import okio.Path
import okio.Path.Companion.toOkioPath

fun getCoilCachePath(dirName: String): Path {
    return preduApp.cacheDir.resolve(dirName).toOkioPath(false) // 内部存储
}
