/*
 * Turns a grid index into an item key by applying the key lambda.
 */
package com.evleto.cs.shared_teacher.ui.handout.search

internal class FilterItemViewKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key.invoke(items[index])
}
