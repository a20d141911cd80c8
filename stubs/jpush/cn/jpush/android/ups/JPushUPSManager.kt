// Stand-in for the JPush Android SDK's JPushUPSManager: registering hands back a token this device
// makes (the JPush servers can't be reached here); turning push on and off answers with code 0.
package cn.jpush.android.ups

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

data class TokenResult(val token: String?, val returnCode: Int)

fun interface UPSRegisterCallBack {
    fun onResult(tokenResult: TokenResult)
}

fun interface UPSTurnCallBack {
    fun onResult(tokenResult: TokenResult?)
}

object JPushUPSManager {
    private var token: String? = null

    fun registerToken(context: Context, appId: String?, appKey: String?, appSecret: String?, callback: UPSRegisterCallBack) {
        val t = token ?: ("jpush-" + UUID.randomUUID()).also { token = it }
        // The SDK answers later, from its connection to the push servers.
        Handler(Looper.getMainLooper()).post { callback.onResult(TokenResult(t, 0)) }
    }

    fun turnOnPush(context: Context, callback: UPSTurnCallBack) = callback.onResult(TokenResult(token, 0))

    fun turnOffPush(context: Context, callback: UPSTurnCallBack) = callback.onResult(TokenResult(token, 0))
}
