/*
 * Subclass of the vivo SDK receiver that lets the base class handle each delivered registration
 * id, then passes it to PushCodeHelper.updatePushCode.
 */
package com.evleto.cs.shared_commons.push.vivo

import android.content.Context
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.vivo.push.sdk.OpenClientPushMessageReceiver

/**
 * vivo 推送接收器
 */
class VivoPushMessageReceiver: OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context?, regId: String) {
        super.onReceiveRegId(context, regId)
        PushCodeHelper.updatePushCode(regId)
    }
}
