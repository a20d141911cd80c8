/*
 * Implements StudentApi by turning each call into a Ktor request and handing it to the Ktorfit
 * converter helper, while the BaseApi calls are forwarded unchanged to a _BaseApiImpl built on the
 * same Ktorfit instance. Every student method follows one path: a requestData lambda sets the HTTP
 * method, the base URL plus path, query parameters and any body; a TypeData describes the expected
 * ApiResponse payload type; and suspendRequest runs the request and converts the response into
 * that type. The class holds no mutable state of its own, only the Ktorfit reference, the delegate
 * and the helper.
 */
package com.evleto.cs.shared_student.net

import de.jensklingenberg.ktorfit.Ktorfit
import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.commons.CheckResp
import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.debug.DebugReq
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.ui.login.LoginResult
import com.evleto.cs.shared_commons.ui.login.UrlConfigItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import com.evleto.cs.shared_student.ui.complaint.ComplaintReq
import com.evleto.cs.shared_student.ui.points.ApplyReq
import com.evleto.cs.shared_student.ui.points.PointsItem
import com.evleto.cs.shared_student.ui.points.RewardDetails
import com.evleto.cs.shared_student.ui.pwd.ChangePwdReq
import com.evleto.cs.shared_student.ui.timetable.ArchDetail
import com.evleto.cs.shared_student.ui.timetable.CourseCountItem
import com.evleto.cs.shared_student.ui.timetable.LiveStatusBean
import com.evleto.cs.shared_student.ui.timetable.StudentCourseItem
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Extension entry point that wraps this Ktorfit instance in a _StudentApiImpl; the Koin net module
 * calls it to build its single StudentApi.
 */
public fun Ktorfit.createStudentApi(): StudentApi = _StudentApiImpl(this)

// Student endpoints are built here; the shared BaseApi endpoints are forwarded to _BaseApiImpl
@Suppress("ktlint", "UNUSED_ANONYMOUS_PARAMETER")
@OptIn(io.ktor.utils.io.InternalAPI::class)
public class _StudentApiImpl(
    private val _ktorfit: Ktorfit,
) : StudentApi,
    BaseApi {
    // Built on the same Ktorfit, so the forwarded BaseApi calls use the same base URL and HTTP
    // client as the student calls below.
    private val delegate: _BaseApiImpl = _BaseApiImpl(_ktorfit)

    // Each BaseApi override from here on only passes its arguments through, in the same order, and
    // returns the delegate's result unchanged.
    override suspend fun bannerList(): ApiResponse<List<BannerItem>> = delegate.bannerList()

    override suspend fun checkVersion(
        version: String,
        type: String,
    ): ApiResponse<CheckResp> = delegate.checkVersion(version, type)

    override suspend fun login(
        req: LoginRequest,
        url: String,
        aci: String,
        deviceId: String,
        id: String,
        dId: String,
    ): ApiResponse<LoginResult> = delegate.login(req, url, aci, deviceId, id, dId)

    override suspend fun loginDebug(
        req: DebugReq,
        url: String,
    ): ApiResponse<LoginResult> = delegate.loginDebug(req, url)

    override suspend fun messageUnReadTotal(): ApiResponse<String> = delegate.messageUnReadTotal()

    override suspend fun myScore(): ApiResponse<RewardOverview> = delegate.myScore()

    override suspend fun selfAuditAudit(req: AuditSelfReq): ApiResponse<String> = delegate.selfAuditAudit(req)

    override suspend fun urlConfig(): ApiResponse<List<UrlConfigItem>> = delegate.urlConfig()

    // Converter helper bound to _ktorfit; every student method routes its request through it, so
    // the Ktorfit converters decide how bodies and responses are serialized.
    private val _helper = KtorfitConverterHelper(_ktorfit)

    // Posts req as the request body to complaint and returns the parsed ApiResponse<String>;
    // scoreAppeal and updatePassword repeat the same body handling.
    override suspend fun complaint(req: ComplaintReq): ApiResponse<String> {
        // The helper applies this lambda to the request builder when suspendRequest runs, so
        // building the lambda here sends nothing by itself.
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                // HttpMethod.parse maps "POST" to the shared HttpMethod.Post value.
                method = HttpMethod.parse("POST")
                // takeFrom replaces the builder's URL with the base URL joined to the path by
                // plain string concatenation, so a base ending in api/ targets api/complaint; a
                // base without a trailing slash would run the two segments together.
                url { this.takeFrom(_ktorfit.baseUrl + "complaint") }
                when {
                    req == null -> {
                        body = io.ktor.http.content.NullBody
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ComplaintReq::class,
                            try {
                                kotlin.reflect.typeOf<ComplaintReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                    // Content that is already an OutgoingContent is sent as-is with a null
                    // bodyType, which tells Ktor not to serialize it again.
                    req is io.ktor.http.content.OutgoingContent -> {
                        body = req
                        bodyType = null
                    }
                    else -> {
                        // Any other object becomes the body with a TypeInfo naming ComplaintReq,
                        // which lets the client's content negotiation pick the serializer for that
                        // type.
                        body = req
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ComplaintReq::class,
                            try {
                                // If typeOf throws, the catch leaves the TypeInfo with only the
                                // KClass and no KType, so conversion has the class alone to go on.
                                kotlin.reflect.typeOf<ComplaintReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                }
            }
        }
        // Describes the expected response as ApiResponse<String>, including its type argument, so
        // the converter can decode both the envelope and its payload; without the KType only the
        // raw ApiResponse class would be known.
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<String>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        // suspendRequest performs the call and converts the response; the !! turns a null
        // conversion result into a NullPointerException instead of returning null to the caller.
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Fetches the courses for one day and campus as a GET, with both values carried in the query
    // string.
    override suspend fun courseDay(day: String, campusId: String): ApiResponse<List<StudentCourseItem>> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("GET")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "student/courseDay")
                    if (day != null) {
                        // Each value goes through toString() and parameter(), which URL-encodes
                        // it; e.g. day D and campus 3 give student/courseDay?day=D&campusId=3.
                        parameter("day", day.toString())
                    }
                    if (campusId != null) {
                        parameter("campusId", campusId.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<List<StudentCourseItem>>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // The Kotlin names differ from the wire names: start and end are sent as startDay and endDay,
    // so courseCount("a", "b", "7") requests student/courseCount?startDay=a&endDay=b&campusId=7.
    override suspend fun courseCount(start: String, end: String, campusId: String): ApiResponse<List<CourseCountItem>> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("GET")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "student/courseCount")
                    if (start != null) {
                        parameter("startDay", start.toString())
                    }
                    if (end != null) {
                        parameter("endDay", end.toString())
                    }
                    if (campusId != null) {
                        parameter("campusId", campusId.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<List<CourseCountItem>>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Fetches one ArchDetail, with recordId as the only query parameter.
    override suspend fun studentArchDetail(recordId: String): ApiResponse<ArchDetail> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("GET")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "student/archDetail")
                    if (recordId != null) {
                        parameter("recordId", recordId.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<ArchDetail>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Looks up live status by liveCode; the path is sent exactly as written, including its mixed
    // casing.
    override suspend fun queryLiveUrL(liveCode: String): ApiResponse<LiveStatusBean> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("GET")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "student/queryLiveUrL")
                    if (liveCode != null) {
                        parameter("liveCode", liveCode.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<LiveStatusBean>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // The "20" default for pageSize lives on the interface, and an override cannot redeclare it,
    // so this method always receives an explicit value; e.g. studentScoreDetail(1, 2) called
    // through StudentApi sends type=1&pageIndex=2&pageSize=20.
    override suspend fun studentScoreDetail(
        type: Int,
        pageIndex: Int,
        pageSize: String,
    ): ApiResponse<PageBean<PointsItem>> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("GET")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "studentScoreDetail")
                    // type and pageIndex are Ints, so both are added on every call as their
                    // decimal strings.
                    parameter("type", type.toString())
                    parameter("pageIndex", pageIndex.toString())
                    if (pageSize != null) {
                        parameter("pageSize", pageSize.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<PageBean<PointsItem>>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // A POST with neither query parameters nor a body, so only the path identifies the request;
    // the response is decoded as ApiResponse<RewardDetails>.
    override suspend fun pointCalc(): ApiResponse<RewardDetails> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("POST")
                url { this.takeFrom(_ktorfit.baseUrl + "pointCalc") }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<RewardDetails>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Uses the same body handling as complaint, with ApplyReq as the body type and
    // studentScoreAppeal as the path; the parameter name map never reaches the request.
    override suspend fun scoreAppeal(map: ApplyReq): ApiResponse<String> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("POST")
                url { this.takeFrom(_ktorfit.baseUrl + "studentScoreAppeal") }
                when {
                    map == null -> {
                        body = io.ktor.http.content.NullBody
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ApplyReq::class,
                            try {
                                kotlin.reflect.typeOf<ApplyReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                    map is io.ktor.http.content.OutgoingContent -> {
                        body = map
                        bodyType = null
                    }
                    else -> {
                        body = map
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ApplyReq::class,
                            try {
                                kotlin.reflect.typeOf<ApplyReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<String>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // A POST whose only data is the phoneNum query parameter; no body is set, so the request is
    // sent empty.
    override suspend fun appealShortMessage(phoneNum: String): ApiResponse<String> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("POST")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "appealShortMessage")
                    if (phoneNum != null) {
                        parameter("phoneNum", phoneNum.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<String>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Sends the value of req under the query name phoneNum to student/sendCheckNum, with no body.
    override suspend fun sendCheckNum(req: String): ApiResponse<String> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("POST")
                url {
                    this.takeFrom(_ktorfit.baseUrl + "student/sendCheckNum")
                    if (req != null) {
                        parameter("phoneNum", req.toString())
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<String>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }

    // Posts the ChangePwdReq body to student/updatePassword with the same three-way body choice as
    // complaint; only the type named in TypeInfo differs.
    override suspend fun updatePassword(req: ChangePwdReq): ApiResponse<String> {
        val requestData: (HttpRequestBuilder) -> Unit = { it: HttpRequestBuilder ->
            it.apply {
                method = HttpMethod.parse("POST")
                url { this.takeFrom(_ktorfit.baseUrl + "student/updatePassword") }
                when {
                    req == null -> {
                        body = io.ktor.http.content.NullBody
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ChangePwdReq::class,
                            try {
                                kotlin.reflect.typeOf<ChangePwdReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                    req is io.ktor.http.content.OutgoingContent -> {
                        body = req
                        bodyType = null
                    }
                    else -> {
                        body = req
                        bodyType = io.ktor.util.reflect.TypeInfo(
                            ChangePwdReq::class,
                            try {
                                kotlin.reflect.typeOf<ChangePwdReq>()
                            } catch (_: Throwable) {
                                null
                            },
                        )
                    }
                }
            }
        }
        val typeInfo = TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.TypeInfo(
                ApiResponse::class,
                try {
                    kotlin.reflect.typeOf<ApiResponse<String>>()
                } catch (_: Throwable) {
                    null
                },
            ),
        )
        return _helper.suspendRequest(typeInfo, requestData)!!
    }
}
