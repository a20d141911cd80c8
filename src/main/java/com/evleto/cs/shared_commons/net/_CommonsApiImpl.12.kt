package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsItem
import com.evleto.cs.shared_commons.ui.training.grind.details.MkUploadReq
import com.evleto.cs.shared_commons.ui.training.grind.details.TrainGrindDetails
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareDetail
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareItem

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

/**
 * Implements CommonsApi over Ktorfit. Each call builds a request block and hands it, with the
 * expected response type, to _helper, which sends the request and decodes the reply.
 */
public class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper,
) : CommonsApi,
    BaseApi {
    public suspend override fun grindDetailsTrain(
        mpId: String?,
        detailId: String?,
        type: String?
    ): ApiResponse<TrainGrindDetails> {
        // A null argument leaves its query parameter out instead of sending an empty value. type
        // is sent as "trainType".
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                // The path is appended straight to baseUrl with no separator, so baseUrl must end
                // with "/".
                takeFrom("${_ktorfit.baseUrl}jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                if (detailId != null) {
                    parameter("detailId", detailId)
                }
                if (type != null) {
                    parameter("trainType", type)
                }

            }
        }
        // The !! turns a null result from the helper into a NullPointerException instead of
        // returning null.
        val _result: ApiResponse<TrainGrindDetails> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<TrainGrindDetails>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun mkUpload(req: MkUploadReq?): ApiResponse<String> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "POST")
            url {
                takeFrom("${_ktorfit.baseUrl}jxzg/train/mkUpload")
            }
            if (req == null) {
                body = NullBody
                bodyType = typeInfo<MkUploadReq>()
            } else if (req is OutgoingContent) {
                body = req
                bodyType = null
            } else {
                body = req
                bodyType = typeInfo<MkUploadReq>()
            }
        }
        val _result: ApiResponse<String> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyShareList(
        search: String?,
        pageIndex: Int,
        type: String?,
        pageSize: String?
    ): ApiResponse<PageBean<MonthlyShareItem>> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                takeFrom("${_ktorfit.baseUrl}jxzg/train/list")
                if (search != null) {
                    parameter("search", search)
                }
                // pageIndex is a non-null Int, so it is always sent. pageSize is a String and is
                // left out when null.
                parameter("pageIndex", pageIndex)
                if (type != null) {
                    parameter("trainType", type)
                }
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }

            }
        }
        val _result: ApiResponse<PageBean<MonthlyShareItem>> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyShareItem>>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyShareDetail(
        mpId: String?,
        type: String?
    ): ApiResponse<MonthlyShareDetail> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                // Same path as grindDetailsTrain, but without detailId, and the reply is read as
                // MonthlyShareDetail.
                takeFrom("${_ktorfit.baseUrl}jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                if (type != null) {
                    parameter("trainType", type)
                }

            }
        }
        val _result: ApiResponse<MonthlyShareDetail> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyShareDetail>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyExamsList(
        search: String?,
        pageIndex: Int,
        type: String?,
        pageSize: String?
    ): ApiResponse<PageBean<MonthlyExamsItem>> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                // Same query shape as monthlyShareList, against the exam list path.
                takeFrom("${_ktorfit.baseUrl}jxzg/exam/list")
                if (search != null) {
                    parameter("search", search)
                }
                parameter("pageIndex", pageIndex)
                if (type != null) {
                    parameter("trainType", type)
                }
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }

            }
        }
        val _result: ApiResponse<PageBean<MonthlyExamsItem>> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyExamsItem>>>()),
            _request
        )!!
        return _result
    }
}
