/*
 * Mutable flags shared across the process; showLog gates logging.
 */
package com.evleto.cs.shared_commons

object Platform {
    var produce = true
    fun isProduce() = produce
    var showLog = false
    var interceptUrl = false
    var loginProduce = true
    fun isLoginProduce() = loginProduce
}
