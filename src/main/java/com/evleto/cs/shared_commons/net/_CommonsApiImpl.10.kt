package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TrainGrindTeacherItem
import com.evleto.cs.shared_commons.ui.training.menu.TrainMenuBean
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainDetail
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainItem

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

// Training-related endpoints: each one builds a request against the base URL with
// its query parameters and hands it to the converter helper together with its
// response type.
class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper,
) : CommonsApi, BaseApi {
    override suspend fun trainMenu(): ApiResponse<kotlin.collections.List<TrainMenuBean>> {
        // suspendRequest returns a nullable value, and the !! turns a null result into a
        // NullPointerException instead of handing null to callers. The other endpoints do the
        // same.
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<kotlin.collections.List<TrainMenuBean>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     // The path is joined to baseUrl by plain string concatenation, so baseUrl
                     // must end with "/". Otherwise the last segment of the base and "jxzg" run
                     // together.
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/dic")
                 }
             }
        )!!
    }
    override suspend fun monthlyTrainList(
        search: kotlin.String?,
        pageIndex: kotlin.Int,
        type: kotlin.String?,
        pageSize: kotlin.String?,
    ): ApiResponse<PageBean<MonthlyTrainItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyTrainItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
                     // A null argument leaves the query parameter out entirely rather than sending
                     // it empty or as the text "null".
                     if (search != null) { parameter("search", search.toString()) } 
                     // pageIndex is non-nullable, so it is always sent, even when it is 0 or
                     // negative.
                     parameter("pageIndex", pageIndex.toString())
                     // The Kotlin argument is named type, but the server receives it as trainType.
                     if (type != null) { parameter("trainType", type.toString()) } 
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun monthlyTrainDetail(
        mpId: kotlin.String?,
        type: kotlin.String?,
    ): ApiResponse<MonthlyTrainDetail> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyTrainDetail>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/detail")
                     // With both arguments null, the request goes to the detail path with no query
                     // string at all.
                     if (mpId != null) { parameter("mpId", mpId.toString()) } 
                     if (type != null) { parameter("trainType", type.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun grindTeacherDirectorList(
        pageIndex: kotlin.Int,
        pageSize: kotlin.String?,
    ): ApiResponse<PageBean<TrainGrindTeacherItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainGrindTeacherItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/assignList")
                     parameter("pageIndex", pageIndex.toString())
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun grindTeacherSupervisorList(
        pageIndex: kotlin.Int,
        type: kotlin.String?,
        pageSize: kotlin.String?,
    ): ApiResponse<PageBean<TrainGrindTeacherItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainGrindTeacherItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     // This shares the jxzg/train/list path with monthlyTrainList but never sends
                     // a search parameter.
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
                     parameter("pageIndex", pageIndex.toString())
                     if (type != null) { parameter("trainType", type.toString()) } 
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }
}
