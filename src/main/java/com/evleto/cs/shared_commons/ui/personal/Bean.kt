package com.evleto.cs.shared_commons.ui.personal

import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.personal_about
import qualenix.shared_commons.generated.resources.personal_accident
import qualenix.shared_commons.generated.resources.personal_change_password
import qualenix.shared_commons.generated.resources.personal_child
import qualenix.shared_commons.generated.resources.personal_commend
import qualenix.shared_commons.generated.resources.personal_contract
import qualenix.shared_commons.generated.resources.personal_data
import qualenix.shared_commons.generated.resources.personal_order
import qualenix.shared_commons.generated.resources.personal_points
import qualenix.shared_commons.generated.resources.personal_policy
import qualenix.shared_commons.generated.resources.personal_requirements
import qualenix.shared_commons.generated.resources.personal_reward
import qualenix.shared_commons.generated.resources.personal_review
import qualenix.shared_commons.generated.resources.personal_sms
import qualenix.shared_commons.generated.resources.personal_version
import qualenix.shared_commons.generated.resources.personal_violation

// Icon for a personal-center entry, chosen by its config code; unknown codes use the "about" icon.
val PersonalConfig.imgRes: DrawableResource
    get() = when (code) {
        "F01" -> Res.drawable.personal_reward
        "F02" -> Res.drawable.personal_review
        "F03" -> Res.drawable.personal_violation
        "F04" -> Res.drawable.personal_accident
        "F05" -> Res.drawable.personal_data
        "F06" -> Res.drawable.personal_requirements
        "F07" -> Res.drawable.personal_about
        "F08" -> Res.drawable.personal_policy
        "F09" -> Res.drawable.personal_version
        "F10" -> Res.drawable.personal_commend
        "F11" -> Res.drawable.personal_points
        "F12" -> Res.drawable.personal_change_password
        "F13" -> Res.drawable.personal_contract
        "F14" -> Res.drawable.personal_order
        "F15" -> Res.drawable.personal_child
        "F23" -> Res.drawable.personal_sms
        else -> Res.drawable.personal_about
    }
