// Stand-in for the OPPO/heytap MSP push SDK's callback interfaces.
package com.heytap.msp.push.callback

interface ICallBackResultService {
    fun onRegister(errorCode: Int, registerID: String?, packageName: String?, miniPackageName: String?)
    fun onUnRegister(code: Int, msg: String?, msg1: String?)
    fun onGetPushStatus(code: Int, status: Int)
    fun onGetNotificationStatus(code: Int, status: Int)
    fun onError(p0: Int, p1: String?, p2: String?, p3: String?)
    fun onSetPushTime(p0: Int, p1: String?)
}

fun interface ISetAppNotificationCallBackService {
    fun onSetAppNotificationSwitch(result: Int)
}
