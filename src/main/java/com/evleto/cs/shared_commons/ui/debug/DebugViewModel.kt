/*
 * Drives a debug screen that exchanges hand-entered login parameters for a login result, stores
 * the user and menu configuration from it, then fetches a dictionary config and sets jumpToHome in
 * the state. The toggle methods each set a global Platform switch and copy the same value into
 * DebugState, so the screen reflects the current switch. getConfig leads to saveLoginInfo, which
 * leads to requestConfig, and each network step runs in its own viewModelScope coroutine.
 */
package com.evleto.cs.shared_commons.ui.debug

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.login.LoginResult
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import kotlinx.coroutines.launch

class DebugViewModel : BaseCommonsViewModel<DebugState>(DebugState()) {

    fun initData() = Unit

    // 测试专用
    fun getConfig(
        personCode: String,
        token: String,
        pushCode: String,
        userType: String,
        version: String
    ) {
        viewModelScope.launch {
            val req = DebugReq(
                personCode = personCode,
                token = token,
                pushCode = pushCode,
                userType = userType,
                version = version
            )
            // The response may be null, and saveLoginInfo then returns without saving anything or
            // navigating.
            getResp(req) { api, request ->
                api.loginDebug(request)
            }.let(::saveLoginInfo)
        }
    }

    // 保存登录信息
    fun saveLoginInfo(resp: LoginResult?) {
        if (resp == null) return
        SpHelper.saveUserInfo(resp)
        // Menus come from the first campus, then from configs, then an empty list; an empty campus
        // list or a first campus without menus falls back to configs.menus.
        val campusConfigs = resp.campus?.getOrNull(0)?.menus
            ?: (resp.configs?.menus ?: emptyList())
        SpHelper.saveHomeConfig(campusConfigs)
        val perConfig = resp.configs?.personalGroup ?: emptyList()
        SpHelper.savePersonalConfig(perConfig)
        val aboutConfig = resp.configs?.about ?: emptyList()
        SpHelper.saveAboutConfig(aboutConfig)
        // Runs only after every save above, so the dictionary request and the home jump follow a
        // fully stored login.
        requestConfig()
    }

    private fun requestConfig() {
        viewModelScope.launch {
            showLoading()
            val configs = getResp {
                it.baseDic()
            }
            if (configs != null) {
                SpHelper.saveConfig(configs)
            }
            // The jump flag is set whether or not the dictionary came back.
            setState {
                copy(jumpToHome = true)
            }
        }
    }

    fun updateLog(bool: Boolean) {
        Platform.showLog = bool
        setState {
            copy(shouLog = bool)
        }
        showToastSuccess("日志已" + if (bool) "开启" else "关闭")
    }

    fun updateApi(bool: Boolean) {
        // True selects production and false selects test, as the toast text shows.
        Platform.produce = bool
        setState {
            copy(apiDebug = bool)
        }
        showToastSuccess("接口已切换至" + if (bool) "生产" else "测试")
    }

    fun updateLogApi(bool: Boolean) {
        Platform.loginProduce = bool
        setState {
            copy(loginDebug = bool)
        }
        showToastSuccess("登录接口已切换至" + if (bool) "生产" else "测试")
    }

    fun updateInterceptUrl(bool: Boolean) {
        // Unlike the other toggles, this one shows no toast.
        Platform.interceptUrl = bool
        setState {
            copy(interceptUrl = bool)
        }
    }
}
