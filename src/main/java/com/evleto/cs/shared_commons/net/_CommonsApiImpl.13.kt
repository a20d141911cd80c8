package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.collect.TrainCollectItem
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsDetail
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Implementation of CommonsApi for the training and monthly exam endpoint calls.
 * The base endpoints are delegated to [_BaseApiImpl].
 */
@OptIn(InternalKtorfitApi::class)
public class _CommonsApiImpl(
    private val delegate0: _BaseApiImpl,
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper,
) : CommonsApi, BaseApi by delegate0 {
    /**
     * Each call returns the decoded response or throws, because the trailing !! turns a null
     * result from the helper into a NullPointerException.
     */
    public override suspend fun monthlyExamsDetail(
        mpId: String?,
        type: String?,
    ): ApiResponse<MonthlyExamsDetail> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                // Plain string concatenation, so the base URL must end with a slash or this path
                // merges into its last segment.
                takeFrom(_ktorfit.baseUrl + "jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                // The argument is sent under the query name "trainType", not "type".
                if (type != null) {
                    parameter("trainType", type)
                }
            }
        }
        // The full wrapped type is passed so the converter decodes the whole response envelope,
        // not only the payload.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyExamsDetail>>())
        return _helper.suspendRequest<ApiResponse<MonthlyExamsDetail>, ApiResponse<MonthlyExamsDetail>>(
            _typeData,
            _ext,
        )!!
    }

    public override suspend fun trainEval(
        req: TrainEvalReq,
    ): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/eval")
            }
            setBody(req)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(_typeData, _ext)!!
    }

    public override suspend fun trainCollect(
        map: Map<String, String>?,
    ): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/collect")
                // Although this is a POST, the map entries go out as query parameters, not as a
                // body. A null map sends none.
                if (map != null) {
                    map.forEach {
                            (_key, _value) ->
                        if (_value != null) {
                            parameter(_key, _value)
                        }
                    }
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(_typeData, _ext)!!
    }

    public override suspend fun trainCollectList(
        pageIndex: Int,
        pageSize: String?,
    ): ApiResponse<PageBean<TrainCollectItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/collectList")
                // pageIndex is always sent; pageSize is left out when null.
                parameter("pageIndex", pageIndex)
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData =
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainCollectItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<TrainCollectItem>>, ApiResponse<PageBean<TrainCollectItem>>>(
            _typeData,
            _ext,
        )!!
    }
}
