/*
 * A function that maps any item, including null, to null.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home.call

object NullItemKey : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return null;
    }
}
