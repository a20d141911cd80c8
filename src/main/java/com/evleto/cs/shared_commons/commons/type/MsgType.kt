package com.evleto.cs.shared_commons.commons.type

// 消息类型
object MsgType {
    val CRMTRACK = "CRMTRACK" // 跟进id
    val TRAIN01 = "TRAIN01" // 培训消息
    val TRAIN02 = "TRAIN02" // 培训消息
    val TRAIN03 = "TRAIN03" // 培训消息
    val TRAIN04 = "TRAIN04" // 培训消息
    val NTMK = "NTMK" // 正常转换提醒

    val RES061="061"//线索
    val RES062="062"//转介绍
    val RES063="063"//续费
    val RES064="064"//改班
    val RES065="065"//休学
    val RES066="066"//退费

    /**
     * Holds only the six RES codes. Because it is built from the constants above, editing one of
     * them also changes this list.
     */
    val RES_LIST = listOf(RES061,RES062,RES063,RES064,RES065,RES066)

    val paperMsgType = listOf("024", "025")
}
