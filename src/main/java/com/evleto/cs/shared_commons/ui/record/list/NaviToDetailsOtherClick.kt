/*
 * Click handler for the plain OtherItem row that calls naviToDetails with the record's id and type
 * only when canNavi accepts pageStatus.
 */
package com.evleto.cs.shared_commons.ui.record.list

class NaviToDetailsOtherClick(
    private val viewModel: RecordListViewModel,
    private val naviToDetails: (recordID: String, recordType: String) -> Unit
) : (Archives) -> Unit {
    override fun invoke(archives: Archives) {
        if (viewModel.canNavi(archives.pageStatus)) {
            naviToDetails(archives.recordId, archives.recordType)
        }
    }
}
