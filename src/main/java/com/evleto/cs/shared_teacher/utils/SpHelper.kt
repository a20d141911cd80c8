/*
 * Reads and writes handout display preferences through SpUtils: whether handouts show as a grid
 * (false when nothing is saved) and which sort order is used.
 */
package com.evleto.cs.shared_teacher.utils

import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_teacher.ui.handout.HandoutSortType

object SpHelper {
    internal fun isHandoutGrid(): Boolean = SpUtils.getBoolean("predu-handoutGrid", false)
    internal fun handoutGrid(grid: Boolean) = SpUtils.saveBoolean("predu-handoutGrid", grid)

    // Falls back to SECTION_ASC when the stored value is missing or unknown
    internal fun getHandoutSortType(): HandoutSortType {
        val string = SpUtils.getString("predu-handoutSortType", "")
        return try {
            // valueOf only accepts an exact constant name, so any other stored text throws and
            // ends in the fallback.
            HandoutSortType.valueOf(string)
        } catch (_: Exception) {
            HandoutSortType.SECTION_ASC
        }
    }

    /**
     * Writes to the same key that getHandoutSortType reads.
     */
    internal fun saveHandoutSortType(type: HandoutSortType) =
        SpUtils.saveEnum("predu-handoutSortType", type)
}
