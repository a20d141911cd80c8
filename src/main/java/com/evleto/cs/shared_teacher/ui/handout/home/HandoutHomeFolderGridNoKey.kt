/*
 * Returns null for any item, so no custom key is given.
 */
package com.evleto.cs.shared_teacher.ui.handout.home

private object HandoutHomeFolderGridNoKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
