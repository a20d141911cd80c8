/*
 * Serializable action entry holding a sort key, title and type string, where the type selects the
 * action's icon. The caller passes the collected state, because the entry itself stores none.
 */
package com.evleto.cs.shared_commons.ui.database

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.data_collect_normal
import qualenix.shared_commons.generated.resources.data_collect_select
import qualenix.shared_commons.generated.resources.data_download
import qualenix.shared_commons.generated.resources.data_preview
import qualenix.shared_commons.generated.resources.data_share

@Serializable
data class TpConfig(
    val sort: String,
    val title: String,
    val type: String
) {
    fun getDrawableResource(collect: Boolean): DrawableResource {
        // Exact, case-sensitive match, so an unknown or empty type falls through to the share
        // icon; for example "Download" with a capital D gets share, not download.
        return when(type) {
            "collect" -> {
                // The collect flag only affects the "collect" type; every other branch ignores it.
                if (collect) {
                    Res.drawable.data_collect_select
                } else {
                    Res.drawable.data_collect_normal
                }
            }

            "preview" -> {
                Res.drawable.data_preview
            }

            "download" -> {
                Res.drawable.data_download
            }

            else -> {
                Res.drawable.data_share
            }
        }
    }
}
