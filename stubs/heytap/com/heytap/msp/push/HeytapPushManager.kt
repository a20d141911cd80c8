// Stand-in for the OPPO/heytap MSP push SDK (not served; its servers can't be reached here): register
// makes a token for this device and answers through the app's callback; the notification switches
// answer 0 (success).
package com.heytap.msp.push

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.heytap.msp.push.callback.ICallBackResultService
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService
import java.util.UUID

object HeytapPushManager {
    private var token: String? = null
    private var context: Context? = null
    private var callback: ICallBackResultService? = null

    /** The MSP push service ships on OPPO, realme and OnePlus phones. */
    fun isSupportPush(context: Context) = listOf("OPPO", "realme", "OnePlus").any { Build.MANUFACTURER.equals(it, ignoreCase = true) }

    fun register(context: Context, appKey: String, appSecret: String, callback: ICallBackResultService) {
        this.context = context
        this.callback = callback
        getRegister()
    }

    /** Asks for the register id again: answered through the callback given to register. */
    fun getRegister() {
        val t = token ?: ("oppo-" + UUID.randomUUID()).also { token = it }
        val callback = callback ?: return
        // The SDK answers later, from its connection to the push servers.
        Handler(Looper.getMainLooper()).post { callback.onRegister(0, t, context?.packageName, null) }
    }

    fun enableAppNotificationSwitch(callback: ISetAppNotificationCallBackService) = callback.onSetAppNotificationSwitch(0)

    fun disableAppNotificationSwitch(callback: ISetAppNotificationCallBackService) = callback.onSetAppNotificationSwitch(0)
}
