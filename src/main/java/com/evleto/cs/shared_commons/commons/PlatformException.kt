/*
 * Platform exception type, plus a conversion that copies an exception's message and cause.
 */
package com.evleto.cs.shared_commons.commons

class PlatformException(msg: String?, cause: Throwable? = null) : Exception(msg, cause)

/**
 * Passes on the receiver's own cause rather than the receiver itself.
 */
fun Exception.toPlatform() = PlatformException(message, cause)
