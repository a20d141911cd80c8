package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

/**
 * Data class representing the configuration for a menu item.
 * @property code The code of the menu item.
 * @property name The name of the menu item.
 * @property sort The sort order of the menu item.
 */
@Serializable
data class MenuConfig(
    val code: String = "",
    val name: String = "",
    val sort: Int = -1
)
