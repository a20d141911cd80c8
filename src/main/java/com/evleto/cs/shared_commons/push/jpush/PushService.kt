package com.evleto.cs.shared_commons.push.jpush

import cn.jpush.android.service.JCommonService

/**
 * desc :极光推送服务
 */
class PushService : JCommonService()
