package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {

    @Serializable
    data class SMSLoginPage(val title: String) : Screen
    @Serializable
    data class SMSPage(val balance: Long,val pwd: String) : Screen
    @Serializable
    data class Reward(val title: String) : Screen

    @Serializable
    data object Settings : Screen

    @Serializable
    data class RetiredRes(val code: String, val value: String): Screen
}
