package com.evleto.cs.shared_commons.base

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * The returned BaseApi uses this Ktorfit instance's base URL and client for every relative path.
 */
public fun Ktorfit.createBaseApi(): BaseApi =
    _BaseApiImpl(this)
