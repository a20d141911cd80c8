/*
 * Holds the user agreement, privacy policy and child privacy page links used at login. Each
 * default URL joins the predu.pages system property, or a fixed fallback base, with its own path.
 */
package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

@Serializable
data class UrlConfig(
    val user: UrlConfigItem = UrlConfigItem(key = "${System.getProperty("predu.pages", "https://app.example/")}o2o/fw.html", name = "用户协议"),
    val privacy: UrlConfigItem = UrlConfigItem(key = "${System.getProperty("predu.pages", "https://app.example/")}o2o/xy.html", name = "隐私政策"),
    val child: UrlConfigItem = UrlConfigItem(key = "${System.getProperty("predu.pages", "https://app.example/")}o2o/child.html", name = "儿童隐私政策"),
) {
    companion object {
        /**
         * Takes the first item whose code matches F07, F08 or F15. A code missing from the list
         * yields a default-constructed UrlConfigItem, not the URL defaults above.
         */
        fun createByList(list: List<UrlConfigItem>): UrlConfig {
            return UrlConfig(
                user = list.firstOrNull { it.code == "F07" } ?: UrlConfigItem(),
                privacy = list.firstOrNull { it.code == "F08" } ?: UrlConfigItem(),
                child = list.firstOrNull { it.code == "F15" } ?: UrlConfigItem(),
            )
        }
    }

    /**
     * The order is always user, privacy, child, the same as codes F07, F08, F15.
     */
    fun toList(): List<UrlConfigItem> {
        return listOf(user, privacy, child)
    }
}
