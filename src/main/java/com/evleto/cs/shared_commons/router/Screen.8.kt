package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    @Serializable
    data class Playback(val id: String): Screen
    @Serializable
    data class Points(val title: String) : Screen
    @Serializable
    data object Privacy : Screen
    @Serializable
    data object Pwd : Screen
    @Serializable
    data class Quality(val title: String): Screen
    @Serializable
    data class QualityDetail(val id:String): Screen
}
