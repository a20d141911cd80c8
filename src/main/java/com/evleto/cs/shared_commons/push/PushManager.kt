/*
 * Argument-free entry points that pass the shared preduApp to PushHelper, which picks the provider
 * for the device.
 */
package com.evleto.cs.shared_commons.push

import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.push.commons.PushHelper

object PushManager {

    fun initialize() {
        PushHelper.initPushServiceNew(preduApp)
    }

    fun turnOnPush() {
        PushHelper.turnOnPush(preduApp)
    }

    fun turnOffPush() {
        PushHelper.turnOffPush(preduApp)
    }


}
