/*
 * Handles a tap on a course item: recorded items navigate by record id, and otherwise live items
 * ask the view model for live status.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem

class TimetableItemClickHandler(
    private val naviToLocus: (String) -> Unit,
    private val viewModel: TimetableViewModel
) : (StudentCourseItem) -> Unit {
    override fun invoke(item: StudentCourseItem) {
        // Record status is checked first, so status "1" or "2" navigates even if dataType is "2".
        // Any other item does nothing.
        if (item.recordStatus == "1" || item.recordStatus == "2") {
            // A null recordId still navigates, with an empty string.
            naviToLocus(
                (item.recordId ?: "")
            )
        } else if (item.dataType == "2") {
            // A null liveCode is passed as an empty string.
            viewModel.loadLiveStatus((item.liveCode ?: ""))
        }
    }
}
