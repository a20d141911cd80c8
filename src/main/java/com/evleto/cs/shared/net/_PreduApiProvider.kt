/*
 * Lets Ktorfit obtain a PreduApi via ClassProvider; each create call returns a new _PreduApiImpl
 * for the given Ktorfit.
 */
package com.evleto.cs.shared.net

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.ClassProvider
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi

@OptIn(InternalKtorfitApi::class)
internal class _PreduApiProvider : ClassProvider<PreduApi> {
  override fun create(_ktorfit: Ktorfit): PreduApi = _PreduApiImpl(_ktorfit)
}
