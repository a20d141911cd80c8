/*
 * Turns the cursor's current row into a CallLogItem, finding each column by name. A missing column
 * falls back to an empty or zero value. Outgoing calls map to type 0 and every other type maps to
 * 1.
 */
@file:JvmName("CallHelperKt")

package com.evleto.cs.shared_commons.weight.call

import android.database.Cursor
import android.provider.CallLog

internal fun Cursor.createCallLogItem(): CallLogItem {
    val numberIndex = getColumnIndex(CallLog.Calls.NUMBER)
    val durationIndex = getColumnIndex(CallLog.Calls.DURATION)
    val dateIndex = getColumnIndex(CallLog.Calls.DATE)
    val typeIndex = getColumnIndex(CallLog.Calls.TYPE)

    val number = if (numberIndex > -1) getString(numberIndex) else ""
    val duration = if (durationIndex > -1) getLong(durationIndex) else 0L
    val date = if (dateIndex > -1) getLong(dateIndex) else 0L
    val type = if (durationIndex > -1) getInt(typeIndex) else -1

    return CallLogItem(
        number = number,
        duration = duration,
        date = date,
        type = if (type == CallLog.Calls.OUTGOING_TYPE) 0 else 1, // 0呼出，1未接来电
        endTime = (date + 1000 * duration)
    )
}
