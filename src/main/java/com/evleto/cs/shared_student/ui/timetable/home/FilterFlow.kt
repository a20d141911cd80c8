/*
 * Wraps a Boolean flow so that collecting it collects the upstream through FilterCollector, which
 * passes on only false values.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterCollector(collector))
    }

}
