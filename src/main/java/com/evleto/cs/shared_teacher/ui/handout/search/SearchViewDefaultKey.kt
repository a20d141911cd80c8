package com.evleto.cs.shared_teacher.ui.handout.search

// Default key for list items: no explicit key.
internal object SearchViewDefaultKey : (Any?) -> Nothing? {
    /**
     * Null makes the list key items by their position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
