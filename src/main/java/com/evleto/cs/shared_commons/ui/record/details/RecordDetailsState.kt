/*
 * Immutable screen state holding images, the fetched detail response (null until loaded) and a tip
 * message.
 */
package com.evleto.cs.shared_commons.ui.record.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img

data class RecordDetailsState(
    val imgList: List<Img> = emptyList(),
    val resp: DetailResp? = null,
    val tipStr: String = "",
) : ViewState
