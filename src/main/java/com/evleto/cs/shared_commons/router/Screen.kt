package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    @Serializable
    data object About : Screen

    @Serializable
    data object ClearCache : Screen

    @Serializable
    data class Audit(
        val title: String,
    ) : Screen

    @Serializable
    data class AuditUnTestDetails(
        val id: String,
    ) : Screen

    @Serializable
    data class Appeal(
        val id: String,
    ) : Screen
}
