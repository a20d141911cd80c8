/*
 * Holds one serializable handout entry, either a file or a folder, with optional metadata
 * defaulting to empty or zero; createRoot builds the top folder.
 */
package com.evleto.cs.shared_teacher.ui.handout

import kotlinx.serialization.Serializable

@Serializable
data class HandoutHomeItem(
    val code: String,
    val folder: Boolean, //是否是文件夹
    val parentId: String, //当前对象的父对象id
    val value: String, //中文
    val size: String = "", //文件的大小
    val items: String = "", //文件夹的内容
    val updateTime: String = "", //文档更新的时间
    val url: String = "", //文档的链接地址
    val section: Float = 0f, //音频或者是视频类型的长度，时长
) {
    companion object {
        fun createRoot(): HandoutHomeItem {
            // The root has an empty code and parentId, and its display value is " /".
            return HandoutHomeItem("", true, "", " /")
        }
    }
}
