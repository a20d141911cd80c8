package com.evleto.cs.shared_commons.ui.image.image_viewer.zoomable

import androidx.compose.ui.geometry.Offset

/**
 * Gesture callback scope of [Zoomable]
 */
class ZoomableGestureScope(
    var onTap: (Offset) -> Unit = {},
    var onDoubleTap: (Offset) -> Unit = {},
    var onLongPress: (Offset) -> Unit = {}
)
