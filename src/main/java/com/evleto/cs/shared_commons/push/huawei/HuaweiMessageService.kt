/*
 * Receives HMS Push callbacks. A new token is stored through PushCodeHelper and logged, incoming
 * message data is only logged, and token errors are logged with the exception.
 */
package com.evleto.cs.shared_commons.push.huawei

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.evleto.cs.shared_commons.push.PushCodeHelper
import com.evleto.cs.shared_commons.utils.log.Log

class HuaweiMessageService: HmsMessageService() {
    val tag = "华为推送"
    /**
     * token 变化时更新保存的推送码并记录日志
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // The token may be null and is passed on without a check.
        PushCodeHelper.updatePushCode(token)
        Log.e(tag = tag) { "华为初始化，token为：$token" }
    }

    //收到推送消息的回调。
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.e(tag = tag) { "收到消息:${message.data}" }
    }

    override fun onTokenError(e: Exception?) {
        super.onTokenError(e)
        Log.e(e, tag) { "token错误" }
    }
}
