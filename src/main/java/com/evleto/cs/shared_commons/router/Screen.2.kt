package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

// Screens the router can navigate to.
@Serializable
sealed interface Screen {

    @Serializable
    data object CustomerCenter: Screen

    @Serializable
    data class Complaint(val title: String): Screen

    /**
     * dicCode has a default, so callers can navigate with an id alone.
     */
    @Serializable
    data class CustomerDetails(val id: String, val dicCode: String = ""): Screen

}
