package com.evleto.cs.shared_commons.weight.call

/**
 * A phoneStep of 2 limits the query to calls from the last two hours.
 */
data class CallLogFilter(
    val phone: String, // 手机号
    val phoneStep: Int, // 步长，每次向前搜索多少小时
    val phoneVt: Int, // 秒，小于认为是未接电话
    val offset: Int, // 偏移量，计算电话时长的时候会加上
    val type: Int = 0, // 0只读取呼出，1读取呼出或未接来电
)
