/*
 * Defines the closed set of routes the app's screens are addressed by, as a sealed interface whose
 * members are all marked serializable. Routes with no arguments are data objects, so each has a
 * single instance and equality by type. Routes with arguments are data classes whose constructor
 * properties carry the values a screen needs, such as ids, titles or JSON text. Because the
 * hierarchy is sealed, a when over Screen can be exhaustive, and any member added later must then
 * be handled there. The companion holds the start route, which is Home.
 */
package com.evleto.cs.shared_commons.router

import kotlinx.serialization.Serializable

/**
 * 单绑页面视图路由sealed类型
 */
@Serializable
sealed interface Screen {
    /**
     * Data objects such as this carry no fields, so encoding one records only which route it is.
     */
    @Serializable
    data object About : Screen

    @Serializable
    data object ClearCache : Screen

    /**
     * Data class routes compare by value, so two Audit routes with the same title are equal.
     */
    @Serializable
    data class Audit(
        val title: String,
    ) : Screen

    @Serializable
    data class AuditUnTestDetails(
        val id: String,
    ) : Screen

    @Serializable
    data class Appeal(
        val id: String,
    ) : Screen


    @Serializable
    data object CustomerCenter: Screen

    @Serializable
    data class Complaint(val title: String): Screen

    /**
     * dicCode has a default, so callers can navigate with an id alone.
     */
    @Serializable
    data class CustomerDetails(val id: String, val dicCode: String = ""): Screen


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

    /**
     * Both fields default to empty strings, so no arguments are required.
     */
    @Serializable
    data class GrindTeacherTask(val title: String = "", val id: String = "") : Screen

    /**
     * Neither id has a default, so both must be given, and kotlinx.serialization fails decoding if
     * either one is missing.
     */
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

    /**
     * Home is the route that startScreen in the companion returns.
     */
    @Serializable
    data object Home : Screen


    @Serializable
    data class HonourDetails(val id: String) : Screen

    @Serializable
    data class Locus(val id: String) : Screen

    @Serializable
    data class HonourPersonal(val title: String) : Screen

    @Serializable
    data object HandoutSearch : Screen

    @Serializable
    data object Logs : Screen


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


    /**
     * The companion object is not itself a Screen member, so it adds no route to the sealed set.
     */
    companion object {
        /**
         * Computed on first read and cached, so every later read returns the same start route.
         */
        val startScreen by lazy { Home }
    }

    /**
     * Each route is serializable so the whole sealed set encodes polymorphically.
     */
    @Serializable
    data object Wallpaper : Screen

    /**
     * 通知
     */
    @Serializable
    data object Msg : Screen

    /**
     * 通知详情
     * @param id 通知ID
     */
    @Serializable
    data class MsgDetails(val id: String) : Screen

    /**
     * 通名信息页面
     */
    @Serializable
    data class NameDetails(val json: String) : Screen

    /**
     * 考试教材详情
     * @param id 考试教材ID
     * @param classStr 所属科目
     * @param title 科目标题
     */
    @Serializable
    data class PaperDetail(
        val id: String = "",
        val classStr: String = "",
        val title: String = ""
    ) : Screen

    @Serializable
    data class Playback(val id: String): Screen
    @Serializable
    data class Points(val title: String) : Screen
    @Serializable
    data object Privacy : Screen
    @Serializable
    data object Pwd : Screen
    @Serializable
    data class Quality(val title: String): Screen
    @Serializable
    data class QualityDetail(val id:String): Screen


    /**
     * Subject, class and qt default to empty, so only campus and student are required.
     */
    @Serializable data class Record(
        val campusId: String,
        val studentId: String,
        val subjectId: String = "",
        val classId: String = "",
        val qt: String = ""
    ): Screen

    /**
     * Both fields are required strings, and recordType is plain text rather than an enum, so any
     * value encodes.
     */
    @Serializable data class RecordDetails(val recordId: String, val recordType: String): Screen

    @Serializable data class RetiredDetails(val studentId: String): Screen


    @Serializable
    data class SMSLoginPage(val title: String) : Screen
    /**
     * The balance is a Long, so it encodes as a JSON number rather than text, unlike every other
     * field in this set, all of which are strings.
     */
    @Serializable
    data class SMSPage(val balance: Long,val pwd: String) : Screen
    @Serializable
    data class Reward(val title: String) : Screen

    @Serializable
    data object Settings : Screen

    /**
     * RetiredRes has the same code and value shape as CustomerList, but it is a separate type, so
     * the two never compare equal.
     */
    @Serializable
    data class RetiredRes(val code: String, val value: String): Screen

    /**
     * The json field is held as a single string, so any structured payload travels as already
     * encoded text.
     */
    @Serializable
    data class TeacherTimetableDetails(val json: String, val todayStr: String) : Screen

    @Serializable
    data class TrainSearch(val title: String, val type: String) : Screen

    @Serializable
    data class TrainingCollect(val title: String) : Screen

    @Serializable
    data class TrainingMenu(val title: String) : Screen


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

    /**
     * Like the monthly exam and share details routes, this one pairs a title with an id, and both
     * are required.
     */
    @Serializable
    data class TrainingMonthlyDetails(
        val title: String,
        val id: String
    ) : Screen


    /**
     * Like NameDetails and TeacherTimetableDetails, this route carries its data as a json string.
     */
    @Serializable
    data class VisitNormalDetail(val json: String) : Screen

    /**
     * A missing title decodes as an empty string.
     */
    @Serializable
    data class WebView(
        val url: String,
        val title: String = ""
    ) : Screen
}
