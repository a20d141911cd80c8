/*
 * Holds one serializable record entry, which can nest child entries in its stage and semester
 * lists, and turns pageStatus into whether an icon shows and which one.
 */
package com.evleto.cs.shared_commons.ui.record.list

import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.record_edit
import qualenix.shared_commons.generated.resources.record_view

/**
 * When deserialized, properties with defaults may be left out of the input, but the others, such
 * as pageStatus and recordId, must be present.
 */
@Serializable
data class Archives(
    val bindTime: String = "",
    val canMove: Int?,
    val executor: String?,
    var data: List<Data> = emptyList(),
    var open: Int?,
    var pageStatus: String,
    val recordId: String,
    val recordName: String,
    val recordType: String,
    val redPoint: String = "",
    val sort: Int,
    val sourceSort: Int?,
    var stage: List<Archives> = emptyList(),
    var semester: List<Archives> = emptyList(),
    var position: Int = 0
){
    /**
     * Only the codes "11", "02" and "03" show an icon, so any other status gives false.
     */
    fun showIcon(): Boolean{
       return pageStatus == "11" || pageStatus == "02" || pageStatus == "03"
    }
    /**
     * "03" maps to the view icon and every other status to edit, so "11" and "02" get edit.
     */
    fun getIconDrawable(): DrawableResource = if (pageStatus == "03") Res.drawable.record_view else Res.drawable.record_edit
}
