/*
 * Holds four independent flags; showPop is true when any flag is set, and clear resets all four.
 */
package com.evleto.cs.shared_commons.ui.honour.home

data class HonourPopStatus(
    val showCampus : Boolean = false,
    val showGrade : Boolean = false,
    val showSubject : Boolean = false,
    val showTime : Boolean = false,
){
    fun showPop() : Boolean{
        return showCampus || showGrade || showSubject || showTime
    }
    /**
     * This returns a new instance and leaves the receiver unchanged, so callers must keep the
     * result.
     */
    fun clear() : HonourPopStatus{
        return copy(
            showCampus = false,
            showGrade = false,
            showSubject = false,
            showTime = false,
        )
    }
}
