/*
 * Draws one row of a lazy student list and gives it a tap handler that passes the current campus
 * code and the student id to naviToRecord.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class StudentItemContent(
    private val items: List<StudentItem>,
    private val naviToRecord: (String, String) -> Unit,
    private val stateDelegate: State<StudentState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Rebuilt only when the callback or state holder object changes; the handler reads the
        // state at tap time, not here.
        val onClick = remember(naviToRecord, stateDelegate) {
            StudentItemClick(naviToRecord, stateDelegate)
        }
        StudentItem(item, onClick)
    }
}
