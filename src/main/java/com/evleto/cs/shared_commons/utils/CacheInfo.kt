/*
 * Holds storage byte counts and formats them for display. isNotEmpty needs both total and unused
 * to be nonzero, and getPercentageStr gives the app's share of total as a whole percent.
 */
package com.evleto.cs.shared_commons.utils

import com.evleto.cs.shared_commons.utils.file.FileSizeHelper

/**
 * <h3>文件信息(单位byte)</h3>
 * <h5>
 *   总容量：total<br/>
 *   已使用：used<br/>
 *   未使用：unused<br/>
 *   app占用：myUsed
 * </h5>
 */
data class CacheInfo(
    val total: Long = 0,
    val used: Long = 0,
    val unused: Long = 0,
    val myUsed: Long = 0,
) {
    fun isNotEmpty() = total != 0L && unused != 0L
    fun getMyUsedDisplay() = FileSizeHelper.format(myUsed)

    /**
     * 返回 app 占比率
     */
    fun getPercentageStr(): String {
        // Integer division floors, then the result is raised to at least 1. For example, myUsed
        // 5000 of total 1000000 gives 0, shown as "1%"; a zero on either side gives "0.0%".
        return if (total != 0L && myUsed != 0L) {
            "${(myUsed * 100 / total).coerceAtLeast(1L)}%"
        } else "0.0%"
    }
}
