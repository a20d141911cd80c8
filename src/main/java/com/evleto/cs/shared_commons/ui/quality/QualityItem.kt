/*
 * Serializable quality record that builds its own display title.
 */
package com.evleto.cs.shared_commons.ui.quality

import kotlinx.serialization.Serializable

@Serializable
data class QualityItem(
    val content: String,
    val count: String,
    val messageContent: String,
    val recordName: String,
    val recordTime: String,
    val rowId: String = "",
    val studentName: String
) {
    fun getTitleStr(): String {
        // An empty or whitespace-only count drops its segment, so the title is S-R rather than
        // S-2-R.
        return if(count.isBlank()) {
            "${studentName}-${recordName}"
        } else {
            "${studentName}-${count}-${recordName}"
        }
    }
}
