package com.evleto.cs.shared_commons.ui.login

import kotlinx.serialization.Serializable

/**
 * One entry of the personal centre or the about page: its function code (PersonalType), the name
 * shown, and the page it opens for web entries.
 */
@Serializable
data class PersonalConfig(
    val code: String = "",
    val name: String = "",
    val url: String = "",
)
