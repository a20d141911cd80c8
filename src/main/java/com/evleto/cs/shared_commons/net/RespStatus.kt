package com.evleto.cs.shared_commons.net

/**
 * Codes are strings, so compare them with these strings, not with integers.
 */
object RespStatus {
    //整体没问题
    const val Ok = "200"
    //错误
    const val Err = "701"
    //通知用户错误信息
    const val ErrToast = "702"
    //以弹窗的形式通知用户错误信息
    const val ErrDialog = "703"
    //to login 跳转到登录页
    const val ToLogin = "704"
    //toLimited 跳转到权限受限页
    const val ToLimited = "705"
    //showLoginPop
    const val ShowLoginPop = "706"
}
