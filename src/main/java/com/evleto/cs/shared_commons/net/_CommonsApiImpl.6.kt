package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.record.details.DetailResp
import com.evleto.cs.shared_commons.ui.record.details.PaperConfig
import com.evleto.cs.shared_commons.ui.record.details.child.SubmitReq
import com.evleto.cs.shared_commons.ui.record.list.BindReq
import com.evleto.cs.shared_commons.ui.record.server.ServeItem
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

// Each request is built against the Ktorfit base URL and handed to the shared
// converter helper.
class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper
) : CommonsApi, BaseApi {
    override suspend fun recordServe(
        studentId: String?,
        classId: String?,
        pageIndex: Int,
        pageSize: Int
    ): ApiResponse<PageBean<ServeItem>> {
        // The non-null assertion turns a null result from the helper into a NullPointerException
        // rather than returning null.
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<PageBean<ServeItem>>>()
            ),
            {
                method = HttpMethod.parse("""GET""")
                url {
                    // The base URL is joined by plain concatenation, so it must end with "/": a
                    // base ending in "api/" yields "api/arch/classRecords".
                    takeFrom(_ktorfit.baseUrl + """arch/classRecords""")
                    // Null filters are left out of the query rather than sent empty, while the
                    // paging values are always sent.
                    studentId?.let {
                        parameter("studentId", it.toString())
                    }

                    classId?.let {
                        parameter("classId", it.toString())
                    }

                    parameter("pageIndex", pageIndex.toString())
                    parameter("pageSize", pageSize.toString())
                }
            }
        )!!
    }

    override suspend fun bindCourse(req: BindReq?): ApiResponse<String> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<String>>()
            ),
            {
                method = HttpMethod.parse("""POST""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/bindCourse""")
                }
                // A null request still sends NullBody with the declared type. Content that is
                // already OutgoingContent goes out as is with no body type, so it is not
                // serialized again. Anything else is converted using BindReq's type.
                if (req == null) {
                    setBody(NullBody)
                    bodyType = typeInfo<BindReq>()
                } else if (req is OutgoingContent) {
                    setBody(req)
                    bodyType = null
                } else {
                    setBody(req)
                    bodyType = typeInfo<BindReq>()
                }
            }
        )!!
    }

    override suspend fun archDetail(recordId: String?, recordType: String?): ApiResponse<DetailResp> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<DetailResp>>()
            ),
            {
                method = HttpMethod.parse("""GET""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/detail""")
                    // Either argument may be null and is then omitted from the query.
                    recordId?.let {
                        parameter("recordId", it.toString())
                    }

                    recordType?.let {
                        parameter("recordType", it.toString())
                    }
                }
            }
        )!!
    }

    override suspend fun archUpload(req: SubmitReq?): ApiResponse<String> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<String>>()
            ),
            {
                method = HttpMethod.parse("""POST""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/upload""")
                }
                // Same three body cases as bindCourse, typed as SubmitReq.
                if (req == null) {
                    setBody(NullBody)
                    bodyType = typeInfo<SubmitReq>()
                } else if (req is OutgoingContent) {
                    setBody(req)
                    bodyType = null
                } else {
                    setBody(req)
                    bodyType = typeInfo<SubmitReq>()
                }
            }
        )!!
    }

    override suspend fun paperConfig(map: Map<String, String?>?): ApiResponse<PaperConfig> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<PaperConfig>>()
            ),
            {
                method = HttpMethod.parse("""GET""")
                url {
                    takeFrom(_ktorfit.baseUrl + """tp/config""")
                    // A null map adds no query parameters. Entries with a null value are skipped,
                    // so only non-null pairs reach the URL.
                    map?.forEach {
                        if (it.value != null) parameter(it.key, it.value.toString())
                    }
                }
            }
        )!!
    }
}
