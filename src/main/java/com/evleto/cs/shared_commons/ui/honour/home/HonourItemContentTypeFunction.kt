/*
 * Adapts a per-item content-type lambda into an index-based function over a fixed item list.
 */
package com.evleto.cs.shared_commons.ui.honour.home

class HonourItemContentTypeFunction(
    private val contentType: (HonourItem) -> Any?,
    private val items: List<HonourItem>
) :
    (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])

}
