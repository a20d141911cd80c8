// Stand-in for Vico multiplatform's ExtraStore (not served here): values that a model transaction
// stores under typed keys for the chart's parts (such as the legend) to read.
package com.patrykandpatrick.vico.multiplatform.common.data

open class ExtraStore internal constructor(internal val map: MutableMap<Key<*>, Any>) {
    /** A key; each instance is its own key. */
    class Key<T : Any>

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(key: Key<T>): T = map[key] as T? ?: error("No value stored for $key")
}

class MutableExtraStore : ExtraStore(mutableMapOf()) {
    operator fun <T : Any> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
