/*
 * Holds the URL of the web view screen as view state, empty by default.
 */
package com.evleto.cs.shared_commons.ui.web

import com.evleto.cs.shared_commons.base.ViewState

data class WebViewInfo(
    val url: String = "",
) : ViewState
