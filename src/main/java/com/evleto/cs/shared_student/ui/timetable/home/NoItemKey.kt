/*
 * A single shared function object that ignores its argument and always returns null.
 */
package com.evleto.cs.shared_student.ui.timetable.home

object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
