package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    @Serializable
    data class Violations(
        val title: String
    ) : Screen

    @Serializable
    data class ViolateDetails(
        val id: String
    ) : Screen

    @Serializable
    data class TrainingMonthlyList(
        val title: String
    ) : Screen

    @Serializable
    data class TrainingMonthlyDetails(
        val title: String,
        val id: String
    ) : Screen


}
