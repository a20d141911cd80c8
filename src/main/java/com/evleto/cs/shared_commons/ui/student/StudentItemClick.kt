/*
 * Turns a student row tap into navigation with the current campus code and the student id.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.runtime.State

class StudentItemClick(
    private val naviToRecord: (String, String) -> Unit,
    private val stateDelegate: State<StudentState>
) :
    (StudentItem) -> Unit {
    override fun invoke(item: StudentItem) {
        // No campus gives an empty code.
        val wid = stateDelegate.value.campus?.code ?: ""
        naviToRecord(wid, item.studentId)
    }
}
