/*
 * Turns a grid index into a content type by passing the item at that index to contentType.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class ItemContentType29(
	 val contentType: (Any?) -> Any?,
	 val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? { return contentType(items[index]) }
}
