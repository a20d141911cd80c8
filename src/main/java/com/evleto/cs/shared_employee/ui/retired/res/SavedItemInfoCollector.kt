/*
 * Takes navigation back-stack entries and forwards each item info string saved in the entry's
 * SavedStateHandle under RetiredResViewModel.itemInfoKey to viewModel.updateItem.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class SavedItemInfoCollector(private val viewModel : RetiredResViewModel) :
    FlowCollector<NavBackStackEntry> {
    /**
     * Collecting a StateFlow never completes, so this call stays suspended for as long as its
     * coroutine runs.
     */
    override suspend fun emit(value: NavBackStackEntry) {
        val flows = value.savedItemInfoFlows()
        flows.collect(object : FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                // Ignore the initial empty value and blank results
                if (!value.isNullOrBlank()) {
                    viewModel.updateItem(value)
                }
            }
        })
    }

    /**
     * getStateFlow follows the entry's saved state, so values set under the key later are emitted
     * here.
     */
    private fun NavBackStackEntry.savedItemInfoFlows() : StateFlow<String?> =
        savedStateHandle.getStateFlow<String?>(RetiredResViewModel.itemInfoKey,
            ""
        )
}
