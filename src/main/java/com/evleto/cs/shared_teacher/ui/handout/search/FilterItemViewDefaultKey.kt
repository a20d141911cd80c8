package com.evleto.cs.shared_teacher.ui.handout.search

// Default key for grid items: no explicit key.
internal object FilterItemViewDefaultKey : (Any?) -> Nothing? {
    /**
     * Null tells the grid to key items by their position instead.
     */
    override fun invoke(item: Any?): Nothing? = null
}
