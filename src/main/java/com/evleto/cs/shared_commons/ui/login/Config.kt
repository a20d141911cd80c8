/*
 * Serializable menu and personal settings; each list defaults to empty when absent.
 */
package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val about: List<PersonalConfig> = emptyList(),
    val menus: List<MenuConfig> = emptyList(),
    val personalGroup: List<List<PersonalConfig>> = emptyList()
)
