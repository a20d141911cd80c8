/*
 * Holds one serializable home entry and derives its icon and blue-background flag from its code
 * alone.
 */
package com.evleto.cs.shared_employee.ui.retired.home

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_home_error
import qualenix.shared_employee.generated.resources.customer_home_group
import qualenix.shared_employee.generated.resources.customer_home_record

@Serializable
data class RetiredHomeItem(
    val code: String,
    val value: String,
    val count: String,
) {
    /**
     * Codes pair up: 061 and 062 show group, 063 and 064 record, and 065 and any other code show
     * error.
     */
    val iconId: DrawableResource
        get() = when (code) {
            "061" -> Res.drawable.customer_home_group
            "062" -> Res.drawable.customer_home_group
            "063" -> Res.drawable.customer_home_record
            "064" -> Res.drawable.customer_home_record
            "065" -> Res.drawable.customer_home_error
            else -> Res.drawable.customer_home_error
        }

    /**
     * True only for 061, 063 and 065, so 062 and 064 share an icon with them but not the
     * background.
     */
    val isBlueBg: Boolean
        get() = blueBgTypeList.contains(code)
}
