/*
 * Declares the teacher endpoints as Ktorfit suspend functions: course lists and details,
 * submitting attendance, paged score records, and browsing and searching handouts. Each annotation
 * gives the HTTP method and a path relative to the Ktorfit base URL. @Query values go in the URL
 * and @Body values in the request body. Every call returns the shared ApiResponse wrapper, and the
 * two paged lists wrap their items in PageBean.
 */
package com.evleto.cs.shared_teacher.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_teacher.ui.handout.HandoutHomeItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutItem
import com.evleto.cs.shared_teacher.ui.handout.HandoutNode
import com.evleto.cs.shared_teacher.ui.handout.HandoutSearchReq
import com.evleto.cs.shared_teacher.ui.reward.RewardItem
import com.evleto.cs.shared_teacher.ui.timetable.name.NameReq
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedDetailResp
import com.evleto.cs.shared_teacher.ui.timetable.name.NamedItem
import com.evleto.cs.shared_teacher.ui.timetable.timetable.month.DayCourse

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query

interface TeacherApi : BaseApi {
    @POST("attend/todayCourse")
    suspend fun attendTodayCourse(): ApiResponse<List<NamedItem>>

    /**
     * Both dates are sent as strings exactly as the caller formats them. No format is checked
     * here.
     */
    @POST("attend/courseList")
    suspend fun attendCourseList(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): ApiResponse<List<DayCourse>>

    @POST("attend/courseDetail")
    suspend fun courseDetail(@Query("courseId") courseId: String): ApiResponse<NamedDetailResp>

    @POST("attend/attend")
    suspend fun attend(@Body req: NameReq): ApiResponse<String>

    /**
     * pageSize is a String that defaults to "20", so callers may leave it out. type and pageIndex
     * are required.
     */
    @GET("scoreDetail")
    suspend fun scoreDetail(
        @Query("type") type: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20"
    ): ApiResponse<PageBean<RewardItem>>

    @GET("lnl/config")
    suspend fun handoutConfig(): ApiResponse<List<HandoutNode>>

    @GET("lnl/root")
    suspend fun handoutHomeList(): ApiResponse<List<HandoutHomeItem>>

    /**
     * code picks the folder to list. The result has the same item type as the root list, so a
     * child can be opened with its own code.
     */
    @GET("lnl/subs")
    suspend fun handoutFolderDetails(@Query("code") code: String): ApiResponse<List<HandoutHomeItem>>

    @POST("lnl/search")
    suspend fun handoutSearch(
        @Body req: HandoutSearchReq,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20"
    ): ApiResponse<PageBean<HandoutItem>>
}
