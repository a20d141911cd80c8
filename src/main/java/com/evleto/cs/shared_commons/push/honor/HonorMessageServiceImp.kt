/*
 * Receives Honor push token refreshes and hands the new token, which may be null, to
 * PushCodeHelper after the base service handles it.
 */
package com.evleto.cs.shared_commons.push.honor

import com.hihonor.push.sdk.HonorMessageService
import com.evleto.cs.shared_commons.push.PushCodeHelper

class HonorMessageServiceImp : HonorMessageService() {
    //token更新的时候
    override fun onNewToken(pushCode: String?) {
        super.onNewToken(pushCode)
        PushCodeHelper.updatePushCode(pushCode)
    }


}
