/*
 * Immutable view state for the honour screen: banners, config, selection, popup status and paged
 * list.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.utils.sp.SpHelper

data class HonourState(

    val bannerList: List<HonourBannerItem> = emptyList(),

    val honourConfig: HonourConfig = SpHelper.getHonourConfig(),

    val selected: HonourSelect = HonourSelect.createByConfig(honourConfig),

    val popStatus: HonourPopStatus = HonourPopStatus(),

    val pageBean: PageBean<HonourItem> = PageBean(),

) : ViewState
