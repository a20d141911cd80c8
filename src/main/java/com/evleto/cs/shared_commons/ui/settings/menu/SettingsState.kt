package com.evleto.cs.shared_commons.ui.settings.menu

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpHelper

/**
 * @property cacheSizeDisPlay 当前显示在页面上的缓存大小
 */
data class SettingsState(
    val cacheSizeDisPlay: String = "",
    val themeDisplay: String = "",
    val showLogOut: Boolean = false,
    val pushOpen: Boolean = SpHelper.getPushOpen(),

    ) : ViewState
