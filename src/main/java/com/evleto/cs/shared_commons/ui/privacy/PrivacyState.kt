/*
 * Privacy screen state with a UrlConfig and a showTip flag, which defaults to false.
 */
package com.evleto.cs.shared_commons.ui.privacy

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.ui.login.UrlConfig

data class PrivacyState(
    val urlConfig: UrlConfig = UrlConfig(),
    val showTip: Boolean = false
) : ViewState
