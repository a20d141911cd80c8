/*
 * Holds a private recursive helper that adds up the lengths of every file under a directory, and
 * returns 0 when the directory does not exist.
 */
package com.evleto.cs.shared_commons.utils.file

import java.io.File

class CacheManager {

    suspend fun getCacheSize(): Result<Long> {
        return kotlin.Result.success(0L)
    }

    suspend fun clearCache() {
    }

    private fun getDirSize(dir: File): Long {
        if (!dir.exists()) return 0L
        var size = 0L
        dir.listFiles()?.forEach { file ->
            size += if (file.isDirectory) getDirSize(file) else file.length()
        }
        return size
    }
}
