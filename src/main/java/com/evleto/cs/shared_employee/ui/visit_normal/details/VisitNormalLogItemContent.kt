/*
 * Renders one lazy-list row by casting items[index] to VisitNormalLogItem, drawing it with
 * VisitCallLog and sending its clicks to viewModel.showLogPop.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class VisitNormalLogItemContent(
    private val items: List<Any?>,
    private val viewModel: VisitNormalDetailViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An entry that is not a VisitNormalLogItem throws ClassCastException here.
        VisitCallLog(items[index] as VisitNormalLogItem) { logItem -> viewModel.showLogPop(logItem) }
    }
}
