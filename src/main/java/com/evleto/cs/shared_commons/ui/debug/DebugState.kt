package com.evleto.cs.shared_commons.ui.debug

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState

/**
 *<pre>
 *     desc  : 调试viewState
 *</pre>
 */

data class DebugState(
    val jumpToHome: Boolean = false,
    val shouLog: Boolean = Platform.showLog,
    val interceptUrl: Boolean = Platform.interceptUrl,
    val apiDebug: Boolean = Platform.isProduce(),
    val loginDebug: Boolean = Platform.isLoginProduce(),
) : ViewState
