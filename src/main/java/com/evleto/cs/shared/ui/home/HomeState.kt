package com.evleto.cs.shared.ui.home

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.CheckResp
import com.evleto.cs.shared_commons.commons.ContractDateResp
import com.evleto.cs.shared_commons.commons.type.MenuType
import com.evleto.cs.shared_commons.ui.login.MenuConfig
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils

/**
 * 首页数据类
 */
data class HomeState(
    val limitState: Boolean = SpUtils.getBoolean("predu-limitState"),
    val menuList: List<MenuConfig> = SpHelper.getHomeConfig(limitState).filter {
        //此种写法是过滤出所有包含在 MenuType.homeTypeList 列表中的菜单项
        MenuType.homeTypeList.contains(it.code)
    },
    val msgNum: String = "",
    val hasLogin: Boolean = SpUtils.hasLogin(),
    val agreePrivacy: Boolean = SpUtils.agreePrivacy(),
    val contractDate: ContractDateResp? = null,
    val checkVersionResp: CheckResp? = null,
    val showUpdatePop: Boolean = false,
) : ViewState
