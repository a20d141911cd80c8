/*
 * Fetches a URL configuration list when created and stores it in the state's urlConfig, with
 * loading shown around the request. It also toggles the tip dialog flag and saves privacy
 * agreement through SpUtils.
 */
package com.evleto.cs.shared_commons.ui.privacy

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.login.UrlConfig
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.coroutines.launch

/**
 * 隐私ViewModel
 **/
class PrivacyViewModel : BaseCommonsViewModel<PrivacyState>(PrivacyState()) {
    init {
        updateUrl()
    }

    fun updateUrl() {
        viewModelScope.launch {
            showLoading()
            // A null result skips setState, so urlConfig keeps its previous value while loading is
            // still dismissed.
            getRespWithOutErr {
                it.urlConfig()
            }?.let { list ->
                setState {
                    copy(urlConfig = UrlConfig.createByList(list))
                }
            }
            dismissLoading()
        }
    }

    fun handleTipDialog(show: Boolean) {
        setState {
            copy(showTip = show)
        }
    }

    fun agreeAgreement() {
        // Only persists agreement; the state is unchanged.
        SpUtils.saveAgreePrivacy(true)
    }

}
