package com.evleto.cs.shared_employee.ui.customer.home

import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.TransformPreviewerState

//进入变换动画
suspend fun enterTransformAt(viewState: PreviewerState, index: Int) {
    (viewState as TransformPreviewerState).enterTransform(index)
}
