/*
 * Turns a grid index into a key by applying key to the item there.
 */
package com.evleto.cs.shared_commons.ui.database.search

internal class Nested19ItemKey2(
	 val key: (Any?) -> Any,
	 val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? { return key(items[index]) }
}
