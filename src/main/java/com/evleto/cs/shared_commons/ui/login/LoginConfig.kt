/*
 * Holds the login screen state for two login modes chosen by isStudent. Only the account, password
 * and flag fields are serialized; @Transient fields such as loading, tips and result are skipped
 * and take their defaults on decoding.
 */
package com.evleto.cs.shared_commons.ui.login

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LoginConfig(
        var sAccount: String = "",
        var sPwd: String = "",
        var eAccount: String = "",
        var ePwd: String = "",
        var isStudent: Boolean = false,
        var userAgreement: Boolean = false,
        @Transient val jumpToHome: Boolean = false,
        @Transient var isLoading: Boolean = false,
        @Transient var warnTip: String? = null,
        @Transient var sTip: String = "请输入手机号",
        @Transient var eTip: String = "请输入校管家账号",
        @Transient var pwdTip: String = "请输入密码",
        @Transient var urlConfig: UrlConfig = UrlConfig(),
        @Transient var loginResult: LoginResult? = null
) : ViewState {

    // Credentials of the currently selected login mode
    val account: String get() = if (isStudent) sAccount else eAccount
    /**
     * Toggling isStudent switches both derived credentials together while keeping the other mode's
     * stored values.
     */
    val pwd: String get() = if (isStudent) sPwd else ePwd

    companion object {

        /**
         * Returns SpUtils.loginConfig instead of building a default instance.
         */
        fun create() = SpUtils.loginConfig
    }
}
