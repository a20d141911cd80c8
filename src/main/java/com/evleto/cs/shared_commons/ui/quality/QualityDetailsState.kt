/*
 * Holds immutable screen state: an id, an image list, an optional QualityDetail, and flags for the
 * button, tip popup and back navigation, all empty, false or null by default.
 */
package com.evleto.cs.shared_commons.ui.quality

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img

data class QualityDetailsState(
    val id: String = "",
    val imgList: List<Img> = emptyList(),
    // 是否显示按钮
    val showBtn: Boolean = false,
    val showTipPop: Boolean = false,
    val detail: QualityDetail?= null,
    val naviBack: Boolean = false
) : ViewState
