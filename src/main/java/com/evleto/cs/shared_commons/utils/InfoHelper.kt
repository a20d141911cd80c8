package com.evleto.cs.shared_commons.utils

object InfoHelper {
    val deviceId = com.evleto.cs.shared_commons.utils.deviceId
    val aci = com.evleto.cs.shared_commons.utils.aci
    val versionStr = com.evleto.cs.shared_commons.utils.version
    val id = com.evleto.cs.shared_commons.utils.androidId
    val dId = com.evleto.cs.shared_commons.utils.dId
}
