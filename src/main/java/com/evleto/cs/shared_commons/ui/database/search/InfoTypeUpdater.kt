/*
 * Hands each info type id it is invoked with to viewModel.updateInfoType, unchanged.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class InfoTypeUpdater(private val viewModel: DataSearchViewModel) :
    Function1<String, Unit> {
    override fun invoke(infoTypeId: String) {
        viewModel.updateInfoType(infoTypeId)
    }
}
