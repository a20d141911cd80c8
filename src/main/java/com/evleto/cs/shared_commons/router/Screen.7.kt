package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

/**
 * 单绑页面视图路由sealed类型
 */
@Serializable
sealed interface Screen {

    companion object {
        /**
         * Computed on first read and cached, so every later read returns the same start route.
         */
        val startScreen by lazy { Home }
    }

    /**
     * Each route is serializable so the whole sealed set encodes polymorphically.
     */
    @Serializable
    data object Wallpaper : Screen

    /**
     * 通知
     */
    @Serializable
    data object Msg : Screen

    /**
     * 通知详情
     * @param id 通知ID
     */
    @Serializable
    data class MsgDetails(val id: String) : Screen

    /**
     * 通名信息页面
     */
    @Serializable
    data class NameDetails(val json: String) : Screen

    /**
     * 考试教材详情
     * @param id 考试教材ID
     * @param classStr 所属科目
     * @param title 科目标题
     */
    @Serializable
    data class PaperDetail(
        val id: String = "",
        val classStr: String = "",
        val title: String = ""
    ) : Screen
}
