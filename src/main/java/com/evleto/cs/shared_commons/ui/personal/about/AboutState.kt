/*
 * Holds the about page's ICP info, pending navigation config and listed items.
 */
package com.evleto.cs.shared_commons.ui.personal.about

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.ICPInfo
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.utils.sp.SpHelper

data class AboutState(
    val icpInfo: ICPInfo = ICPInfo(),
    val config: PersonalConfig? = null,
    val configList: List<PersonalConfig> = SpHelper.getAboutConfig()
) : ViewState
