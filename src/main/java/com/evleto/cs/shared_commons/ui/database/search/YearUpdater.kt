/*
 * Calls viewModel.updateYear with the year id it is given.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class YearUpdater(private val viewModel: DataSearchViewModel) : Function1<String, Unit> {
    override fun invoke(yearId: String) {
        viewModel.updateYear(yearId)
    }
}
