/*
 * Click handler for a Data item that calls naviToDetails with its recordId and recordType only
 * when canNavi accepts pageStatus.
 */
package com.evleto.cs.shared_commons.ui.record.list

class NaviToDetailsItemClick(
    private val viewModel: RecordListViewModel,
    private val naviToDetails: (recordID: String, recordType: String) -> Unit
) : (Data) -> Unit {
    override fun invoke(item: Data) {
        if (viewModel.canNavi(item.pageStatus)) {
            naviToDetails(item.recordId, item.recordType)
        }
    }

}
