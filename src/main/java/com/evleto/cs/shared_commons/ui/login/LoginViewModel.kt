/*
 * Drives a login screen whose state holds separate student and non-student credentials, switched
 * by isStudent. clickLogin validates the current state, then login calls the API and stores screen
 * flags through SpUtils. When more than one campus comes back, the result is put in state for the
 * user to choose; otherwise saveLoginInfo stores user data and menus, and requestConfig fetches
 * the base dictionary before setting jumpToHome. refreshUrl runs on creation to load the URL
 * configuration.
 */
package com.evleto.cs.shared_commons.ui.login

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.secure.PreventScreenshotHelper
import kotlinx.coroutines.launch

class LoginViewModel : BaseCommonsViewModel<LoginConfig>(LoginConfig.create()) {
    init {
        refreshUrl()
    }

    /**
     * Checks run in order (agreement, account, password), so only the first problem is shown as a
     * warning toast; whitespace-only input counts as blank.
     */
    private fun checkLoginInfo(config: LoginConfig): Boolean {
        val info = when {
            !config.userAgreement -> "请阅读并同意相关用户协议及隐私政策"
            config.account.isBlank() -> "请输入账号"
            config.pwd.isBlank() -> "请输入密码"
            else -> ""
        }
        if (info.isNotBlank()) {
            showToastWarn(info)
            return false
        }
        return true
    }

    private fun login(account: String, pwd: String, isStudent: Boolean) {
        viewModelScope.launch {
            val result = getResp(LoginRequest.create(account, pwd, isStudent)) {
                api, request -> api.login(request)
            } ?: return@launch
            val sp = SpUtils
            // limitState is true only when teacherUse equals "705" exactly.
            sp.saveBoolean("predu-limitState", result.teacherUse == "705")
            sp.saveString("predu-watermarkLayerName", result.name)
            sp.saveString("predu-canScreenshot", result.screen)
            PreventScreenshotHelper.onPreventScreenshot?.invoke(result.screen == "1")

            // A null campus list counts as zero. With two campuses, loginResult is exposed for a
            // choice and later cleared by dismissPop. With one campus, the result is saved
            // directly. With none, it is saved only if personCode is not blank.
            val campusSize = result.campus?.size ?: 0
            if (campusSize > 1) {
                setState {
                    copy(loginResult = result)
                }
            } else if (result.campus?.size == 1) {
                saveLoginInfo(result)
            } else if (result.personCode.isNullOrBlank().not()) {
                saveLoginInfo(result)
            }
            this@LoginViewModel.dismissLoading()
        }
    }

    fun saveLoginInfo(result: LoginResult?) {
        result ?: return
        SpHelper.saveUserInfo(result)
        // Home menus come from the first campus if there is one, else from the configs menus, else
        // an empty list.
        SpHelper.saveHomeConfig(result.campus?.getOrNull(0)?.menus ?: result.configs?.menus.orEmpty())
        SpHelper.savePersonalConfig(result.configs?.personalGroup.orEmpty())
        SpHelper.saveAboutConfig(result.configs?.about.orEmpty())
        requestConfig()
    }

    private fun requestConfig() {
        viewModelScope.launch {
            showLoading()
            // If the dictionary request gives no result, saveConfig is skipped but the login
            // config is still saved and jumpToHome is still set.
            getResp { it.baseDic() }?.let {
                SpHelper.saveConfig(it)
            }
            SpUtils.saveLoginConfig(state.value)
            setState {
                copy(jumpToHome = true)
            }
        }
    }

    fun refreshUrl() {
        viewModelScope.launch {
            showLoading()
            // On failure the existing urlConfig is left as it is.
            getRespWithOutErr {
                it.urlConfig()
            }?.let { dic ->
                setState {
                    copy(urlConfig = UrlConfig.createByList(dic))
                }
            }
        }
    }

    fun updateLoginType(isStudent: Boolean) {
        setState {
            copy(isStudent = isStudent)
        }
    }

    fun updateAccount(account: String) {
        setState {
            // The field written depends on the current login type, so switching types keeps each
            // type's entries separate.
            when (isStudent) {
                true -> copy(sAccount = account)
                false -> copy(eAccount = account)
            }
        }
    }

    fun updatePwd(pwd: String) {
        setState {
            when (isStudent) {
                true -> copy(sPwd = pwd)
                false -> copy(ePwd = pwd)
            }
        }
    }

    fun updateAgreementStatus(agreement: Boolean) {
        setState {
            copy(userAgreement = agreement)
        }
    }

    fun clickLogin() {
        val config = state.value
        when (checkLoginInfo(config)) {
            true -> {
                showLoading()
                login(config.account.trim(), config.pwd.trim(), config.isStudent)
            }
            false -> Unit
        }
    }

    fun dismissPop() {
        setState {
            copy(loginResult = null)
        }
    }
}
