package com.evleto.cs.shared_commons.ui.personal

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.utils.sp.SpHelper

/**
 * Default configList is read from SpHelper.getPersonalConfig() each time a state is built without one.
 */
data class PersonalState(
    val info: PersonalInfo = PersonalInfo(),
    val configList: List<List<PersonalConfig>> = SpHelper.getPersonalConfig(),
    val redBeanList: List<RedBean> = listOf(),
    val loading: Boolean = false,
    val showLogOut: Boolean = false,
    val config: PersonalConfig? = null,
) : ViewState
