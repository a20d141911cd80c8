/*
 * Implements TeacherApi over Ktorfit by building each HTTP request by hand and passing it to a
 * KtorfitConverterHelper. Every method follows the same path. It captures its full ApiResponse
 * return type as TypeData, then opens suspendRequest with a builder that sets the HTTP method,
 * joins the base URL with the endpoint path, and adds query parameters or a body. Finally it
 * force-unwraps the result. The one Ktorfit instance is shared by the helper, the URL building and
 * the delegated BaseApi implementation.
 */
package com.evleto.cs.shared_teacher.net

import de.jensklingenberg.ktorfit.Ktorfit
import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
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
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * This is the entry point for callers. It wraps the receiving Ktorfit in a new _TeacherApiImpl, so
 * each call returns a separate instance.
 */
public fun Ktorfit.createTeacherApi(): TeacherApi = _TeacherApiImpl(this)

/**
 * BaseApi members are forwarded to an _BaseApiImpl built on the same Ktorfit, so only the
 * TeacherApi endpoints are written out here.
 */
class _TeacherApiImpl(private val _ktorfit: Ktorfit) : TeacherApi, BaseApi by _BaseApiImpl(_ktorfit) {
 // One helper exists per instance. It runs each request and converts the response into the type
 // described by the TypeData it is given.
 private val _helper: de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper = de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper(_ktorfit)

 override suspend fun attendTodayCourse(): ApiResponse<List<NamedItem>> {
  // typeInfo keeps the full generic type, ApiResponse<List<NamedItem>>, so the response can be
  // decoded with its type arguments. Each method below does the same for its own return type.
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<NamedItem>>>())
  
  // The !! makes a null result from the helper throw a NullPointerException rather than return
  // null through the non-null return type.
  return _helper.suspendRequest<ApiResponse<List<NamedItem>>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    // The URL is built by plain string joining, so baseUrl must end in a slash. For example, a
    // base of …/api/ gives …/api/attend/todayCourse.
    takeFrom(_ktorfit.baseUrl + "attend/todayCourse")
   }
  }!!
 }

 override suspend fun attendCourseList(startDate: String, endDate: String): ApiResponse<List<DayCourse>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<DayCourse>>>())
  
  return _helper.suspendRequest<ApiResponse<List<DayCourse>>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "attend/courseList")
    // These parameters are @Query, so both dates go in the URL query string even on this POST, as
    // ?startDate=…&endDate=….
    startDate?.let { parameter("startDate", it.toString()) }
    endDate?.let { parameter("endDate", it.toString()) }
   }
  }!!
 }

 override suspend fun courseDetail(courseId: String): ApiResponse<NamedDetailResp> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<NamedDetailResp>>())
  
  return _helper.suspendRequest<ApiResponse<NamedDetailResp>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "attend/courseDetail")
    courseId?.let { parameter("courseId", it.toString()) }
   }
  }!!
 }

 override suspend fun attend(req: NameReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "attend/attend")
   }
   // The NameReq travels in the request body, not the query. Encoding it is left to the client
   // configured on Ktorfit.
   setBody(req)
  }!!
 }

 override suspend fun handoutHomeList(): ApiResponse<List<HandoutHomeItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<HandoutHomeItem>>>())
  
  return _helper.suspendRequest<ApiResponse<List<HandoutHomeItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "lnl/root")
   }
  }!!
 }

 override suspend fun handoutFolderDetails(code: String): ApiResponse<List<HandoutHomeItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<HandoutHomeItem>>>())
  
  return _helper.suspendRequest<ApiResponse<List<HandoutHomeItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "lnl/subs")
    code?.let { parameter("code", it.toString()) }
   }
  }!!
 }

 override suspend fun handoutConfig(): ApiResponse<List<HandoutNode>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<HandoutNode>>>())
  
  return _helper.suspendRequest<ApiResponse<List<HandoutNode>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "lnl/config")
   }
  }!!
 }

 override suspend fun handoutSearch(
  req: HandoutSearchReq,
  pageIndex: Int,
  pageSize: String
 ): ApiResponse<PageBean<HandoutItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<HandoutItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<HandoutItem>>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "lnl/search")
    // Ints are added with no null check, so pageIndex 2 becomes pageIndex=2. When a caller omits
    // pageSize, the interface default of "20" applies, because an override takes its base's
    // defaults.
    parameter("pageIndex", pageIndex.toString())
    pageSize?.let { parameter("pageSize", it.toString()) }
   }
   // Filters travel in the HandoutSearchReq body, while paging travels in the URL query.
   setBody(req)
  }!!
 }

 override suspend fun scoreDetail(
  type: Int,
  pageIndex: Int,
  pageSize: String
 ): ApiResponse<PageBean<RewardItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<RewardItem>>>())
  
  return _helper.suspendRequest<ApiResponse<PageBean<RewardItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "scoreDetail")
    // Both Ints are sent as decimal strings. For example, type 1 on the first page with the
    // default size gives type=1&pageIndex=1&pageSize=20.
    parameter("type", type.toString())
    parameter("pageIndex", pageIndex.toString())
    pageSize?.let { parameter("pageSize", it.toString()) }
   }
  }!!
 }
}
