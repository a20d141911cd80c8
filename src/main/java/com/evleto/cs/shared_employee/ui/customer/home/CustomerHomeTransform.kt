package com.evleto.cs.shared_employee.ui.customer.home

// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState // waits for the issue "Honour board"
// import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState // waits for the issue "Honour board"

//进入变换动画
// suspend fun enterTransformAt(viewState: PreviewerState, index: Int) { // waits for the issue "Honour board"
    // (viewState as TransformPreviewerState).enterTransform(index) // waits for the issue "Honour board"
// } // waits for the issue "Honour board"
