/*
 * Key function that ignores its argument and always returns null.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.details

private object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
