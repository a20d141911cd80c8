package com.evleto.cs.shared_commons.ui.image.image_viewer.pager

/**
 * Gesture callbacks of the previewer's pager: [onTap] runs on a single tap on a page.
 */
class PagerGestureScope(
    val onTap: () -> Unit = {},
)
