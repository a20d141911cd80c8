package com.evleto.cs.shared_student.ui.timetable.home

// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState // waits for the issue "Honour board"

// class StudentTimeTableTitleEnterTransform( // waits for the issue "Honour board"
    // private val viewerState: PreviewerState, private val index: Int // waits for the issue "Honour board"
// ) { // waits for the issue "Honour board"
    // /** // waits for the issue "Honour board"
     // * Throws ClassCastException unless viewerState is a TransformPreviewerState. // waits for the issue "Honour board"
     // */ // waits for the issue "Honour board"
    // suspend operator fun invoke() { // waits for the issue "Honour board"
        // (viewerState as TransformPreviewerState).enterTransform(index) // waits for the issue "Honour board"
    // } // waits for the issue "Honour board"
// } // waits for the issue "Honour board"
