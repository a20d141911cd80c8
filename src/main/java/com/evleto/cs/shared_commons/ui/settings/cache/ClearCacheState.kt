/*
 * Holds the cache-settings screen data: general cache info plus image-cache and file-cache sizes
 * in bytes.
 */
package com.evleto.cs.shared_commons.ui.settings.cache

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.CacheInfo

data class ClearCacheState(
    val cacheInfo: CacheInfo = CacheInfo(),
    val imgCacheSize: Long = 0,
    val fileCacheSize: Long = 0,
) : ViewState
