// Stand-in for the vivo push SDK (not served; its servers can't be reached here): turning push on after
// initialize makes a token (regId) for this device and hands it, as the SDK does, to the app's
// OpenClientPushMessageReceiver by a broadcast; the switches answer 0 (success).
package com.vivo.push

import android.content.Context
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import java.util.UUID

class PushConfig private constructor(val agreePrivacyStatement: Boolean) {
    class Builder {
        private var agree = false
        fun agreePrivacyStatement(agree: Boolean) = apply { this.agree = agree }
        fun build() = PushConfig(agree)
    }
}

fun interface IPushActionListener {
    fun onStateChanged(state: Int)
}

class PushClient private constructor(private val context: Context) {
    companion object {
        private var config: PushConfig? = null
        private var regId: String? = null

        fun getInstance(context: Context) = PushClient(context.applicationContext)
    }

    fun initialize(config: PushConfig) {
        PushClient.config = config
    }

    fun turnOnPush(listener: IPushActionListener) {
        // Without the privacy agreement the SDK does not start.
        if (config?.agreePrivacyStatement != true) return listener.onStateChanged(101)
        listener.onStateChanged(0)
        val id = regId ?: ("vivo-" + UUID.randomUUID()).also { regId = it }
        OpenClientPushMessageReceiver.send(context, id)
    }

    fun turnOffPush(listener: IPushActionListener) = listener.onStateChanged(0)
}
