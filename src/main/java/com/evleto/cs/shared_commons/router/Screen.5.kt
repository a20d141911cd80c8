package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    @Serializable
    data object Home : Screen

    @Serializable
    data object Login : Screen

    @Serializable
    data class HonourDetails(val id: String) : Screen

    @Serializable
    data class Locus(val id: String) : Screen

    @Serializable
    data class HonourPersonal(val title: String) : Screen

    @Serializable
    data object HandoutSearch : Screen

    @Serializable
    data object Logs : Screen

    companion object {
    }
}
