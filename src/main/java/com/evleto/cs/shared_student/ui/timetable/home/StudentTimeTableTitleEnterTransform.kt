/*
 * Holds a previewer state and an index so that invoking it starts the enter transform for that
 * index.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState

class StudentTimeTableTitleEnterTransform(
    private val viewerState: PreviewerState, private val index: Int
) {
    /**
     * Precondition: viewerState must be a TransformPreviewerState, or this cast throws
     * ClassCastException.
     */
    suspend operator fun invoke() {
        (viewerState as TransformPreviewerState).enterTransform(index)
    }
}
