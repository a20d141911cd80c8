/*
 * Turns a per-item key lambda into an index lookup over items.
 */
package com.evleto.cs.shared_commons.ui.honour.home

class HonourItemKeyFunction(
    private val key: (HonourItem) -> Any,
    private val items: List<HonourItem>
) :
    (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])

}
