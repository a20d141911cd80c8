/*
 * Turns an item-level content-type function into an index-based lookup over a fixed list of course
 * items.
 */
package com.evleto.cs.shared_student.ui.timetable.home

import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem

class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<StudentCourseItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within items.
        return contentType((items[index]))
    }
}
