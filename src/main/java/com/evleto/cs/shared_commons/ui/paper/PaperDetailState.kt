/*
 * Holds the immutable view state of a paper detail screen; every field has a default, so a
 * no-argument call gives an initial state.
 */
package com.evleto.cs.shared_commons.ui.paper

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img

/**
 * detail stays null until set, while titleList starts with one entry rather than empty.
 */
data class PaperDetailState(
    val detail: PaperDetail? = null, val titleList: List<String> = listOf("本次考试"),
    val showAuditStatus: Boolean = false,
    val imgList: List<Img> = emptyList(),
    val title: String = "",
    val fromAudit: Boolean = false,
) : ViewState
