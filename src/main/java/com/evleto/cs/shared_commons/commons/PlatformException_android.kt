/*
 * Checks whether a throwable is an SSL handshake failure by testing its type against
 * SSLHandshakeException.
 */
package com.evleto.cs.shared_commons.commons

import javax.net.ssl.SSLHandshakeException

fun Throwable.isSSLException() = this is SSLHandshakeException
