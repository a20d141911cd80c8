/*
 * Forwards a chosen area id unchanged to the view model's updateArea.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class AreaUpdater(private val viewModel: DataSearchViewModel) : Function1<String, Unit> {
    override fun invoke(areaId: String) {
        viewModel.updateArea(areaId)
    }
}
