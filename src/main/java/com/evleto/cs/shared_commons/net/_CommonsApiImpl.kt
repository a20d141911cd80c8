package com.evleto.cs.shared_commons.net

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Each call builds a new _CommonsApiImpl bound to this Ktorfit.
 */
fun Ktorfit.createCommonsApi():CommonsApi{
  return  `_CommonsApiImpl`(ktorfit = this)
}
