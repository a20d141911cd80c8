package com.evleto.cs.shared_employee.ui.retired.res

// Default key for lazy list items: no explicit key
object DefaultItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? {
        return null
    }

}
