/*
 * Hooks BaseApi into Ktorfit's ClassProvider lookup. create returns a new _BaseApiImpl bound to
 * the given Ktorfit.
 */
package com.evleto.cs.shared_commons.base

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider

internal class _BaseApiProvider() : ClassProvider<BaseApi> {

	override fun create(_ktorfit: Ktorfit): BaseApi = _BaseApiImpl(_ktorfit)
}
