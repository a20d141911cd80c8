package com.evleto.cs.shared_commons.ui.student

// Content type of every item when none is given.
object NullItemKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
