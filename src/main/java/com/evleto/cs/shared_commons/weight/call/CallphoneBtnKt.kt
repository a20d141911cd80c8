/*
 * Wraps ReadCallLogCore and adds offset to a duration that is within offset below phoneVt. With
 * phoneVt 10 and offset 3, durations 7–9 become 10–12, while 6 and 10 stay as they are.
 */
@file:JvmName("CallphoneBtnKt")

package com.evleto.cs.shared_commons.weight.call

import androidx.compose.runtime.Composable

@Composable
fun ReadCallLogView(
    filter: CallLogFilter,
    callback: (CallLogItem) -> Unit,
    childView: @Composable (() -> Unit) -> Unit
) {
    ReadCallLogCore(filter, { callLogItem ->
        val finishCallLogItem = if (filter.phoneVt - filter.offset <= callLogItem.duration &&
            callLogItem.duration < filter.phoneVt
        ) {
            callLogItem.copy(duration = callLogItem.duration + filter.offset)
        } else callLogItem
        callback(finishCallLogItem)
    }, childView)
}
