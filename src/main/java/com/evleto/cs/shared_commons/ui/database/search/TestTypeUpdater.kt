/*
 * Passes each test type id it receives directly to viewModel.updateTestType.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class TestTypeUpdater(private val viewModel: DataSearchViewModel) : Function1<String, Unit> {
    override fun invoke(testTypeId: String) {
        viewModel.updateTestType(testTypeId)
    }
}
