// Stand-in for the DataStructure library (io.github.ltttttttttttt), which is not served here:
// only the member that the in-tree TimeCacheDataMap calls.
package com.lt.data_structure.util

/**
 * The current time in milliseconds since the epoch.
 */
fun _currentTimeMillis(): Long = System.currentTimeMillis()
