/*
 * Archives click handler that passes recordId and recordType to naviToDetails only when the view
 * model's canNavi accepts pageStatus.
 */
package com.evleto.cs.shared_commons.ui.record.list

class NaviToDetailsArchivesClick(
    private val viewModel: RecordListViewModel,
    private val naviToDetails: (recordID: String, recordType: String) -> Unit
) : (Archives) -> Unit {
    override fun invoke(archives: Archives) {
        if (viewModel.canNavi(archives.pageStatus)) {
            naviToDetails(archives.recordId, archives.recordType)
        }
    }
}
