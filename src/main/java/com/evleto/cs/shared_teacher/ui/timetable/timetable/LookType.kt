/*
 * The two modes a timetable can be viewed in.
 */
package com.evleto.cs.shared_teacher.ui.timetable.timetable

sealed interface LookType {
    data object Month : LookType
    data object Week : LookType
}
