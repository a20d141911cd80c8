/*
 * Holds what the handout view model needs to fetch and save one file: the remote URL, a local file
 * name that OSSHelper derives from that URL, and the name used for display and for the saved copy.
 */
package com.evleto.cs.shared_teacher.ui.handout

import com.evleto.cs.shared_commons.utils.oss.OSSHelper

data class HandoutFileInfo(
    val url: String,
    val fileName: String,
    val displayName: String
) {
    companion object {
        fun createByItem(item: HandoutHomeItem): HandoutFileInfo {
            return HandoutFileInfo(
                url = item.url,
                fileName = OSSHelper.getFileName(item.url),
                displayName = item.value
            )
        }

        /**
         * Works the same as the overload above for search results, but the display name comes from
         * fileName instead of value.
         */
        fun createByItem(item: HandoutItem): HandoutFileInfo {
            return HandoutFileInfo(
                url = item.url,
                fileName = OSSHelper.getFileName(item.url),
                displayName = item.fileName
            )
        }
    }
}
