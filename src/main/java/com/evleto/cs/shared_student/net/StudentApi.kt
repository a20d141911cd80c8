package com.evleto.cs.shared_student.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_student.ui.complaint.ComplaintReq
import com.evleto.cs.shared_student.ui.points.ApplyReq
import com.evleto.cs.shared_student.ui.points.PointsItem
import com.evleto.cs.shared_student.ui.points.RewardDetails
// import com.evleto.cs.shared_student.ui.pwd.ChangePwdReq // waits for the issue "Personal centre"
import com.evleto.cs.shared_student.ui.timetable.ArchDetail
import com.evleto.cs.shared_student.ui.timetable.CourseCountItem
import com.evleto.cs.shared_student.ui.timetable.LiveStatusBean
import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query

/**
 * Paths carry no leading slash, so Ktorfit appends them to its base URL.
 */
interface StudentApi : BaseApi {
    @POST("studentScoreAppeal")
    suspend fun scoreAppeal(@Body map: ApplyReq): ApiResponse<String>

    @GET("student/courseDay")
    suspend fun courseDay(
        @Query("day") day: String,
        @Query("campusId") campusId: String
    ): ApiResponse<List<StudentCourseItem>>

    @GET("student/courseCount")
    suspend fun courseCount(
        @Query("startDay") start: String,
        @Query("endDay") end: String,
        @Query("campusId") campusId: String
    ): ApiResponse<List<CourseCountItem>>

    @GET("student/archDetail")
    suspend fun studentArchDetail(
        @Query("recordId") recordId: String
    ): ApiResponse<ArchDetail>

    /**
     * pageSize is sent as text and defaults to "20" when omitted.
     */
    @GET("studentScoreDetail")
    suspend fun studentScoreDetail(
        @Query("type") type: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20"
    ): ApiResponse<PageBean<PointsItem>>

    /**
     * The path spelling must stay exactly as written to match the endpoint.
     */
    @GET("student/queryLiveUrL")
    suspend fun queryLiveUrL(@Query("liveCode") liveCode: String): ApiResponse<LiveStatusBean>

    @POST("complaint")
    suspend fun complaint(@Body req: ComplaintReq): ApiResponse<String>

    /**
     * Although POST, the phone number travels in the query string, not the body.
     */
    @POST("appealShortMessage")
    suspend fun appealShortMessage(
        @Query("phoneNum") phoneNum: String
    ): ApiResponse<String>

    /**
     * The phone number is sent as query parameter phoneNum, not in a body.
     */
    @POST("student/sendCheckNum")
    suspend fun sendCheckNum(
        @Query("phoneNum") req: String
    ): ApiResponse<String>

    /**
     * 更新个人密码
     */
    // @POST("student/updatePassword") // waits for the issue "Personal centre"
    // suspend fun updatePassword(@Body req: ChangePwdReq): ApiResponse<String> // waits for the issue "Personal centre"

    /**
     * Sends no body and no parameters.
     */
    @POST("pointCalc")
    suspend fun pointCalc(): ApiResponse<RewardDetails>


}
