/*
 * Watches each back-stack entry's saved-state item-info value and feeds non-blank values to the
 * view model.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector

internal class ItemInfoWatcher(private val viewModel: VisitNormalCallViewModel) :
    FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        val itemState =
            value.savedStateHandle.getStateFlow<String?>(VisitNormalCallViewModel.itemInfoKey, "")
        // Collecting a StateFlow never completes, so this call suspends until it is cancelled.
        itemState.collect(ItemInfoCollector(viewModel))
    }
}
