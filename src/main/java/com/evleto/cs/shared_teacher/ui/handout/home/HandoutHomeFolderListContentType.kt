/*
 * Adapts an item-based content type lambda to the index-based form a lazy list asks for, by
 * looking up items[index].
 */
package com.evleto.cs.shared_teacher.ui.handout.home

import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem

private class HandoutHomeFolderListContentType(
  private val contentType: (item: Any) -> Any?,
  private val items: List<HandoutHomeItem>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
