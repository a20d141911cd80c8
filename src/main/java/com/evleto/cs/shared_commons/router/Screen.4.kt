package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

@Serializable
sealed interface Screen {
    /**
     * Both fields default to empty strings, so no arguments are required.
     */
    @Serializable
    data class GrindTeacherTask(val title: String = "", val id: String = "") : Screen

    @Serializable
    data class GrindTaskDetails(val mkId: String, val detailId: String) : Screen

    @Serializable
    data object GrindTeacherList : Screen

    @Serializable
    data object Debug : Screen

    @Serializable
    data object GrindAssignList : Screen

    @Serializable
    data object GeneralSettings : Screen

    @Serializable
    data class DatabaseCollection(val title: String) : Screen
}
