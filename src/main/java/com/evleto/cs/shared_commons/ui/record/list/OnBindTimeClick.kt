/*
 * Click handler that hands the clicked Archives straight to the view model's onClickBindTime.
 */
package com.evleto.cs.shared_commons.ui.record.list

class OnBindTimeClick(
    private val viewModel: RecordListViewModel,
) : (Archives) -> Unit {
    override fun invoke(item: Archives) {
        viewModel.onClickBindTime(item)
    }
}
