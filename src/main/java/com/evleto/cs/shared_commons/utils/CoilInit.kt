package com.evleto.cs.shared_commons.utils

import androidx.compose.runtime.Composable
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.request.crossfade

/**
 * 代替在 application 中配置
 */
@Composable
fun CoilInit() {
    // This replaces the Application setup. The factory builds the singleton ImageLoader the first
    // time one is requested.
    setSingletonImageLoaderFactory { context ->
        ImageLoader.Builder(context)
            .crossfade(true)
            .memoryCache {
                // The disk cache goes in CoilHelper.coilPath(), the same directory CacheHelper
                // lists.
                MemoryCache.Builder()
                    // Set the maximum size to 25% of the app's available memory.
                    .maxSizePercent(context, percent = 0.25)
                    .build()
            }
            .diskCache {
                // Set the location of this disk cache.

                DiskCache.Builder()
                    .directory(CoilHelper.coilPath())
                    .build()
            }
            .build()
    }
}
