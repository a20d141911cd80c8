package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

// Screens of the router: each nested screen type is a serializable data class
// holding its string arguments.
@Serializable
sealed interface Screen {
    @Serializable
    data class TeacherTimetableDetails(val json: String, val todayStr: String) : Screen

    @Serializable
    data class TrainSearch(val title: String, val type: String) : Screen

    @Serializable
    data class TrainingCollect(val title: String) : Screen

    @Serializable
    data class TrainingMenu(val title: String) : Screen

}
