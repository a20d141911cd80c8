/*
 * Immutable screen state pairing a recognition detail with image URLs for a viewer, defaulting to
 * a fresh detail and an empty list.
 */
package com.evleto.cs.shared_commons.ui.honour.details

import com.evleto.cs.shared_commons.base.ViewState

data class HonourDetailsState(
    val details: RecognitionDetail = RecognitionDetail(),
    val viewerList: List<String> = listOf(),
) : ViewState
