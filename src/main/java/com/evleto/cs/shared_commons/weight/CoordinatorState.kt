package com.evleto.cs.shared_commons.weight

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * How far a [CoordinatorLayout]'s top content is collapsed: [collapsedHeight] pixels of at most
 * [maxCollapsableHeight] are scrolled out of view.
 */
class CoordinatorState(initialCollapsedHeight: Float = 0f) {
    var collapsedHeight by mutableFloatStateOf(initialCollapsedHeight)
        private set

    /** Set by the layout once it has measured the top content. */
    var maxCollapsableHeight by mutableFloatStateOf(0f)

    val isFullyCollapsed: Boolean get() = collapsedHeight >= maxCollapsableHeight

    /** A drag up (negative delta) collapses the top content, a drag down expands it. */
    val scrollableState = ScrollableState { delta ->
        val old = collapsedHeight
        collapsedHeight = (old - delta).coerceIn(0f, maxCollapsableHeight)
        old - collapsedHeight
    }

    /** The list below scrolls only after the top content has collapsed, and the top content expands only after the list is back at its start. */
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (available.y < 0) Offset(0f, scrollableState.dispatchRawDelta(available.y)) else Offset.Zero

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0) Offset(0f, scrollableState.dispatchRawDelta(available.y)) else Offset.Zero
    }

    companion object {
        val saver: Saver<CoordinatorState, Float> = Saver(
            save = { it.collapsedHeight },
            restore = { CoordinatorState(it) },
        )
    }
}
