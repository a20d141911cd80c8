package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    @Serializable
    data class VisitNormalDetail(val json: String) : Screen

    /**
     * A missing title decodes as an empty string.
     */
    @Serializable
    data class WebView(
        val url: String,
        val title: String = ""
    ) : Screen
}
