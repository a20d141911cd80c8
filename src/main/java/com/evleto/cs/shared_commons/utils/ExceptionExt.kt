/*
 * Wraps an exception in PlatformException, passing the exception itself along and using an empty
 * message when it has none.
 */
package com.evleto.cs.shared_commons.utils

import com.evleto.cs.shared_commons.commons.PlatformException

internal fun Exception.toPlatform() = PlatformException(message ?: "", this)
