package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.record.chart.ScoreItem
import com.evleto.cs.shared_commons.ui.record.learn.ClassTypeItem
import com.evleto.cs.shared_commons.ui.record.list.ArchivesResp
import com.evleto.cs.shared_commons.ui.student.StudentItem
import com.evleto.cs.shared_commons.ui.student.StudentListReq
import com.evleto.cs.shared_commons.ui.student.WarZone
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

/**
 * Suspending calls that build HTTP requests for employee, student, class subject,
 * score and record data.
 */
class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper,
) : CommonsApi, BaseApi {
    override suspend fun employeeCampus(): ApiResponse<List<WarZone>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                // Plain string concatenation, so baseUrl must end with "/" for the path to join
                // correctly.
                takeFrom(_ktorfit.baseUrl + "employee/campus")
            }
        }
        // The helper's result is nullable; a null here throws NullPointerException instead of
        // returning null to the caller.
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        // If typeOf throws, kotlinType stays null and only the raw ApiResponse
                        // class reaches the converter, without its generic arguments.
                        typeOf<ApiResponse<List<WarZone>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    /**
     * Setting body and bodyType directly needs Ktor's InternalAPI opt-in.
     */
    @OptIn(InternalAPI::class)
    override suspend fun queryStudents(
        req: StudentListReq?,
        pageIndex: Int,
        pageSize: String?,
    ): ApiResponse<PageBean<StudentItem>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "employee/queryStudents")
                // pageIndex is always sent; pageSize is added only when it is not null.
                parameter("pageIndex", pageIndex.toString())
                pageSize?.let { parameter("pageSize", pageSize.toString()) }
            }
            if (req == null) {
                // A null request still sets a body type, so the request carries an explicit empty
                // body rather than none.
                this.body = NullBody
                this.bodyType = TypeInfo(
                    type = StudentListReq::class,
                    kotlinType = try {
                        typeOf<StudentListReq>()
                    } catch (e: Throwable) {
                        null
                    },
                )
            } else {
                // Content that is already OutgoingContent is sent as is, with no bodyType, so no
                // converter serializes it again.
                if ((req as Any) is OutgoingContent) {
                    this.body = req
                    this.bodyType = null
                } else {
                    this.body = req
                    this.bodyType = TypeInfo(
                        type = StudentListReq::class,
                        kotlinType = try {
                            typeOf<StudentListReq>()
                        } catch (e: Throwable) {
                            null
                        },
                    )
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<PageBean<StudentItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun classSubject(campusId: String?, studentId: String?): ApiResponse<List<ClassTypeItem>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "arch/classSubject2")
                // Each id is sent only when it is not null, so both may be left out.
                campusId?.let { parameter("campusId", campusId.toString()) }
                studentId?.let { parameter("studentId", studentId.toString()) }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<List<ClassTypeItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun score(
        map: Map<String, String?>?,
        url: String
    ): ApiResponse<List<ScoreItem>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                // A url starting with "http" (including "https") is used unchanged; any other
                // value is appended to baseUrl, e.g. "score/list" becomes baseUrl + "score/list".
                takeFrom((if (url.startsWith("http")) null else _ktorfit.baseUrl).orEmpty() + url)
                if (map != null) {
                    for (item in map) {
                        // Entries with a null value are skipped, and a null map adds no query
                        // parameters.
                        item.value?.let { parameter(item.key, item.value.toString()) }
                    }
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<List<ScoreItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun recordList(map: Map<String, String?>?): ApiResponse<ArchivesResp> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "arch/archList")
                if (map != null) {
                    for (item in map) {
                        // Same rule as score: null values and a null map add no parameters.
                        item.value?.let { parameter(item.key, item.value.toString()) }
                    }
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<ArchivesResp>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

}
