/*
 * Maps ICPInfo to a fixed F16 PersonalConfig whose url is bkUrl.
 */
package com.evleto.cs.shared_commons.ui.personal.about

import com.evleto.cs.shared_commons.commons.ICPInfo
import com.evleto.cs.shared_commons.ui.login.PersonalConfig

fun ICPInfo.toConfig() =
    PersonalConfig(code = "F16", name = "ipc", url = bkUrl)
