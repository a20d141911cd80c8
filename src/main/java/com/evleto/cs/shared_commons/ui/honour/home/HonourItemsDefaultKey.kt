package com.evleto.cs.shared_commons.ui.honour.home

// Default content type for list items: every item maps to null.
object HonourItemsDefaultKey : (Any?) -> Nothing? {

    /**
     * The Nothing? return type allows only null, so the result never varies.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
