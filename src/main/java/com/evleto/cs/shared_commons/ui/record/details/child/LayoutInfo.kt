/*
 * Describes one layout entry: its type, title, enabled flag, optional link and nullable info
 * objects for each kind of content.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import com.evleto.cs.shared_commons.ui.record.details.Link
import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so decoded input may omit them.
 */
@Serializable
data class LayoutInfo(
    val layoutType: LayoutType,
    val title: String,
    val enabled: Boolean,
    val link: Link? = null,
    val paperInfo: TestInfo? = null,
    val multiInfo: MultiInfo? = null,
    val rateInfo: RateInfo? = null,
    val imgInfo: ImgInfo? = null,
    val singleInfo: SingleInfo? = null,
    val selectDayInfo: SelectDayInfo? = null
)
