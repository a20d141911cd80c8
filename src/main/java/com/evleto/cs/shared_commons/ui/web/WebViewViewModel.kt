/*
 * Keeps the current web page URL in state and turns a loading flag into the base view model's show
 * or dismiss loading call.
 */
package com.evleto.cs.shared_commons.ui.web

import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel

class WebViewViewModel : BaseCommonsViewModel<WebViewInfo>(WebViewInfo()) {

    fun updateUrl(url: String) {
        setState {
            copy(url = url)
        }
    }

    fun showLoading(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }
}
