/*
 * Immutable state for the locus screen; name and campus name default to SpUtils lookups, evaluated
 * whenever a constructor call omits them.
 */
package com.evleto.cs.shared_student.ui.timetable

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class LocusState(
    val name: String = SpUtils.getString("predu-studentName"),
    val campusName: String = SpUtils.getString("predu-campusName"),
    val detail: ArchDetail? = null,
    val imgList: List<String> = listOf()
) : ViewState
