package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    // Login
    @Serializable data object Login : Screen
    @Serializable data object Register : Screen
    @Serializable data object Verification : Screen
    @Serializable data object ActivateAccount : Screen

    // Dashboard
    @Serializable data object Dashboard : Screen
    @Serializable data object Notifications : Screen

    // Customer
    @Serializable data object CustomerDynamics : Screen
    /**
     * Only constructor properties are encoded.
     */
    @Serializable data class CustomerList(
        val code: String,
        val value: String
    ) : Screen

    // Data
    @Serializable data class DataDetails(val id: String) : Screen
    @Serializable data object DataSearch : Screen
    @Serializable data object MyData : Screen

    // Feature
    @Serializable data class DataFeedback(val id: String) : Screen
    @Serializable data class Database(
        val title: String
    ) : Screen
}
