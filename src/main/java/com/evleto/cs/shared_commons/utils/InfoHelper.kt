/*
 * Holds device and version identifiers, each read once from top-level getters when the object is
 * first accessed.
 */
package com.evleto.cs.shared_commons.utils

object InfoHelper {
    val deviceId = com.evleto.cs.shared_commons.utils.getDeviceId()
    val aci = com.evleto.cs.shared_commons.utils.getAci()
    val versionStr = com.evleto.cs.shared_commons.utils.getVersion()
    val id = com.evleto.cs.shared_commons.utils.getAndroidId()
    val dId = com.evleto.cs.shared_commons.utils.getDId()
}
