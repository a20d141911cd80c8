/*
 * Holds the about screen's jump config: handleXgjPage fetches a url for a PersonalConfig and
 * stores a copy carrying that url, while clearConfig resets it to null.
 */
package com.evleto.cs.shared_commons.ui.personal.about

import androidx.lifecycle.viewModelScope
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import kotlinx.coroutines.launch

class AboutViewModel : BaseCommonsViewModel<AboutState>(AboutState()) {


    /**
     * Queries the xgj url matching [config] and stores [config] with that url in the state
     * */
    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    fun handleXgjPage(config: PersonalConfig) {
        viewModelScope.launch {
            showLoading()
            val xgjUrl = getResp {
                //query xgj
                queryXgjUrl(
                    if (config.code == "F13") "10" else "11"
                )
            }
            // A null result from getResp leaves the state unchanged, so any earlier config stays.
            xgjUrl?.let { url ->
                setState {
                    copy(config = config.copy(url = url))
                }
            }
        }
    }

    /**
     * 清除跳转url
     * */
    fun clearConfig() {
        setState { copy(config = null) }
    }
}
