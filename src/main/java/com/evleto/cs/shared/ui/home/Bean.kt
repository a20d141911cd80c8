/*
 * Maps a MenuConfig's code to a tab icon drawable, with one function for the unselected look and
 * one for the selected look. Both switch on the same codes and share the same fallback, so each
 * code's normal and selected icons come from one image family.
 */
package com.evleto.cs.shared.ui.home

import com.evleto.cs.shared_commons.ui.login.MenuConfig
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared.generated.resources.Res
import qualenix.shared.generated.resources.tab_call_normal
import qualenix.shared.generated.resources.tab_call_select
import qualenix.shared.generated.resources.tab_customer_normal
import qualenix.shared.generated.resources.tab_customer_select
import qualenix.shared.generated.resources.tab_data_normal
import qualenix.shared.generated.resources.tab_data_select
import qualenix.shared.generated.resources.tab_personal_normal
import qualenix.shared.generated.resources.tab_personal_select
import qualenix.shared.generated.resources.tab_reward_normal
import qualenix.shared.generated.resources.tab_reward_select
import qualenix.shared.generated.resources.tab_screen_normal
import qualenix.shared.generated.resources.tab_screen_select
import qualenix.shared.generated.resources.tab_students_normal
import qualenix.shared.generated.resources.tab_students_select
import qualenix.shared.generated.resources.tab_timetable_normal
import qualenix.shared.generated.resources.tab_timetable_record_normal
import qualenix.shared.generated.resources.tab_timetable_record_select
import qualenix.shared.generated.resources.tab_timetable_select

/**
 * Returns the unselected icon by exact string match on code; for example, "M07" gives
 * tab_timetable_normal.
 */
fun MenuConfig.getNormalImgResource(): DrawableResource {
    // Several codes share one icon: M03, M07 and M10 all give the timetable image, and M02 and M14
    // give the data image. Any code not listed, such as M09 or M12, falls through to the personal
    // image.
    return when (this.code) {
        "M01" -> Res.drawable.tab_reward_normal
        "M02" -> Res.drawable.tab_data_normal
        "M03" -> Res.drawable.tab_timetable_normal
        "M04" -> Res.drawable.tab_students_normal
        "M05" -> Res.drawable.tab_personal_normal
        "M06" -> Res.drawable.tab_customer_normal
        "M07" -> Res.drawable.tab_timetable_normal
        "M08" -> Res.drawable.tab_timetable_record_normal
        "M10" -> Res.drawable.tab_timetable_normal
        "M11" -> Res.drawable.tab_screen_normal
        "M13" -> Res.drawable.tab_call_normal
        "M14" -> Res.drawable.tab_data_normal
        else -> Res.drawable.tab_personal_normal
    }
}

/**
 * Returns the selected counterpart of getNormalImgResource for the same code.
 */
fun MenuConfig.getSelectImgResource(): DrawableResource {
    // Mirrors the normal table entry for entry, including the personal fallback, so a tab
    // switching between states keeps the same icon family.
    return when (this.code) {
        "M01" -> Res.drawable.tab_reward_select
        "M02" -> Res.drawable.tab_data_select
        "M03" -> Res.drawable.tab_timetable_select
        "M04" -> Res.drawable.tab_students_select
        "M05" -> Res.drawable.tab_personal_select
        "M06" -> Res.drawable.tab_customer_select
        "M07" -> Res.drawable.tab_timetable_select
        "M08" -> Res.drawable.tab_timetable_record_select
        "M10" -> Res.drawable.tab_timetable_select
        "M11" -> Res.drawable.tab_screen_select
        "M13" -> Res.drawable.tab_call_select
        "M14" -> Res.drawable.tab_data_select
        else -> Res.drawable.tab_personal_select
    }
}
