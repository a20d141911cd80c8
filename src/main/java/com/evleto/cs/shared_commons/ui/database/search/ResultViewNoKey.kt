/*
 * Returns null for any DataItem; its (DataItem) -> Any? shape fits a contentType lambda.
 */
package com.evleto.cs.shared_commons.ui.database.search

import com.evleto.cs.shared_commons.ui.database.DataItem

object ResultViewNoKey : (DataItem) -> Any? {
    override fun invoke(item: DataItem): Any? {
        return null
    }
}
