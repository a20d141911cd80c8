/*
 * Forwards each non-blank string emitted by a flow to the view model's updateItem, and drops null,
 * empty and blank values.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import kotlinx.coroutines.flow.FlowCollector

internal class ItemInfoCollector(private val viewModel: VisitNormalCallViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (!value.isNullOrBlank()) {
            viewModel.updateItem(value)
        }
    }
}
