/*
 * Stateless singleton whose invoke discards its argument and yields null.
 */
package com.evleto.cs.shared_commons.ui.database.search

object NoKeyThird : Function1<Any?, Any?> {
    override fun invoke(it: Any?) = null
}
