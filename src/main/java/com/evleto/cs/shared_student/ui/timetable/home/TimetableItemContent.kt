/*
 * Renders one lazy-list row by looking up the course item at the index and showing it with a click
 * handler that either navigates or loads live status.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem

class TimetableItemContent(
    private val items: List<StudentCourseItem>,
    private val naviToLocus: (String) -> Unit,
    private val viewModel: TimetableViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int)  {
        val item = items[index]
        // Keyed on naviToLocus and viewModel, so recompositions reuse the same handler until
        // either one changes. The item is not a key because the handler receives it when clicked.
        val onItemClick = remember(naviToLocus, viewModel) {
            TimetableItemClickHandler(naviToLocus, viewModel)
        }
        TimetableItemView(
            item = item,
            onClick = onItemClick
        )
    }
}
