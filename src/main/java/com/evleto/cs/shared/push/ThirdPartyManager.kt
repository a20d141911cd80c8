package com.evleto.cs.shared.push

import com.evleto.cs.shared.utils.BuglyHelper
import com.evleto.cs.shared_commons.preduApp
import com.evleto.cs.shared_commons.push.commons.PushHelper

/**
 * 三方管理器
 *
 */
object ThirdPartyManager {

    /**
     * 初始化第三方服务
     *
     */
    fun initialize() {
        // 初始化推送
        PushHelper.initPushServiceNew(preduApp)
        // bugly
        BuglyHelper.initBugly()
    }

}
