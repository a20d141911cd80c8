/*
 * Defines string codes for the functions on the personal page as compile-time constants, each
 * prefixed with F, and existFunctions gathers all twenty-one declared codes into one list, so a
 * new code declared here is absent from that list until it is appended there as well.
 */
package com.evleto.cs.shared_commons.commons.type

// 我的-功能-类型
object PersonalType {

    const val REWARD = "F01" // 我的奖励
    const val HONOUR = "F10" // 我的荣誉
    const val POINTS = "F11" // 积分兑换
    const val DATA = "F22" // 首页数据录入权限管理
    const val CONTRACT = "F13" // 我的合同
    const val SMS = "F23" // 短信身份回访
    const val ORDERS = "F14" // 我的定购
    const val SUGGESTIONS = "F17" // 投诉建议
    const val TRAIN = "F21" // 我的培训
    const val ICP_FILING = "F16" // icp备案
    const val CHILD_PRIVACY_POLICY = "F15" // 儿童隐私政策
    const val PRIVACY_POLICY = "F08" // 隐私政策
    const val USER_AGREEMENT = "F07" // 用户协议与政策
    const val VIOLATE = "F03" // 违规纪律
    const val AUDIT = "F02" // 我的审核
    const val QUALITY = "F04" // 中心明星
    const val DATA_COLLECT = "F05" // 客户资料
    const val CHANGE_PWD = "F12" // 修改APP密码
    /**
     * Unlike every other code here, this one is not F followed by two digits.
     */
    const val CLEAR_CACHE = "FCache" // 清除缓存
    const val SERVICE_REQUIRE="F06"//点赞服务要求

    const val VERSION_INFO = "F09" // 版本信息

    /**
     * The order is ascending by code from F01 to F22, then FCache, then F23 at the end.
     */
    val existFunctions = listOf(
        REWARD,
        AUDIT,
        VIOLATE,
        QUALITY,
        DATA_COLLECT,
        SERVICE_REQUIRE,
        USER_AGREEMENT,
        PRIVACY_POLICY,
        VERSION_INFO,
        HONOUR,
        POINTS,
        CHANGE_PWD,
        CONTRACT,
        ORDERS,
        CHILD_PRIVACY_POLICY,
        ICP_FILING,
        SUGGESTIONS,
        TRAIN,
        DATA,
        CLEAR_CACHE,
        SMS
    )
}
