/*
 * Ktorfit class provider whose create wraps the given Ktorfit in a new _CommonsApiImpl.
 */
package com.evleto.cs.shared_commons.net

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider

class `_CommonsApiProvider` : ClassProvider<CommonsApi> {
   override fun create(_ktorfit: Ktorfit): CommonsApi = `_CommonsApiImpl`(ktorfit = _ktorfit)}
