/*
 * Wraps a Boolean collector and suspends on it for each value it keeps.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import kotlinx.coroutines.flow.FlowCollector

// Passes on only false values.
class FilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A true value returns without emitting, so downstream never sees it.
        if (!value) collector.emit(value)
    }
}
