package com.evleto.cs.shared_teacher.ui.handout

/** 路径条段信息 */
data class HandoutPathInfo(
    val title: HandoutHomeItem = HandoutHomeItem.createRoot(),
    val list: List<HandoutHomeItem> = emptyList(),
)
