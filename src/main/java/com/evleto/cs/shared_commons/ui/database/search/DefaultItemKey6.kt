/*
 * Returns null as the key for every item, ignoring its value.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal object DefaultItemKey6 : (Any?) -> Any? {
	override fun invoke(item: Any?): Any? = null
}
