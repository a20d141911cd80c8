package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    @Serializable
    data class MonthlyExamList(
        val title: String,
    ) : Screen

    @Serializable
    data class MonthlyExamDetails(
        val title: String,
        val id: String,
    ) : Screen
    @Serializable
    data class MonthlyShareList(
        val title: String,
    ) : Screen


    @Serializable
    data class MonthlyShareDetails(
        val title: String,
        val id: String,
    ) : Screen


}
