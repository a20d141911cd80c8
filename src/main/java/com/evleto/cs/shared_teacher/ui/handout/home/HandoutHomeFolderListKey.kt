/*
 * Turns an item-based key lambda into an index-based one by looking up items[index].
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem

private class HandoutHomeFolderListKey(
  private val key: (item: Any) -> Any,
  private val items: List<HandoutHomeItem>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
