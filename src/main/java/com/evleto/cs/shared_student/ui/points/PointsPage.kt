package com.evleto.cs.shared_student.ui.points

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps straight to the page without animation and suspends until it is there.
 */
private suspend fun scrollToPage(state: PagerState, page: Int) {
    state.scrollToPage(page)
}
