package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.audit.item.honour.RecognitionItem
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfItem
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import com.evleto.cs.shared_commons.ui.violations.appeal.ViolateAppeal
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

// Each request method builds its Ktorfit request and hands it to the converter helper.
class _CommonsApiImpl(private val _ktorfit: Ktorfit, private val _helper: KtorfitConverterHelper): CommonsApi, BaseApi {
    override suspend fun violateAppeal(req: ViolateAppeal): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            this.url {
                // The path is joined to baseUrl by plain string concatenation, so baseUrl must end
                // with "/"; a base ending in "api" would give "apiviolateAppeal".
                takeFrom(_ktorfit.baseUrl+"violateAppeal")}
            setBody(req)
        }
        // typeInfo keeps the full generic type, so the converter can decode the nested response
        // type rather than an erased class.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        // The helper's result is nullable; !! turns a null result into a NullPointerException
        // instead of passing null to callers.
        return _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(_typeData, _ext)!!
    }
    override suspend fun querySelfCreate(audit: String?, pageIndex: Int, pageSize: String?): ApiResponse<PageBean<AuditSelfItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                // Query parameters are added after takeFrom so they build on the URL it parsed.
                takeFrom(_ktorfit.baseUrl+"tp/querySelfCreate")
                // A null audit is left out of the query entirely rather than sent as an empty
                // value; pageSize follows the same rule.
                if(audit != null) {
                    parameter("audit", audit)
                }
                // pageIndex is always sent; a request for page 2 with both optional values null
                // carries only "pageIndex=2".
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<AuditSelfItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<AuditSelfItem>>, ApiResponse<PageBean<AuditSelfItem>>>(_typeData, _ext)!!
    }
    override suspend fun unTestList(audit: String?, pageIndex: Int, pageSize: String?): ApiResponse<PageBean<AuditUnTestItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl+"tp/unTestList")
                if(audit != null) {
                    parameter("audit", audit)
                }
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<AuditUnTestItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<AuditUnTestItem>>, ApiResponse<PageBean<AuditUnTestItem>>>(_typeData, _ext)!!
    }
    override suspend fun commendAudit(status: String?, pageIndex: Int, pageSize: String?): ApiResponse<PageBean<RecognitionItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl+"commend/audit")
                if(status != null) {
                    parameter("status", status)
                }
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<RecognitionItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<RecognitionItem>>, ApiResponse<PageBean<RecognitionItem>>>(_typeData, _ext)!!
    }
    override suspend fun unTestAudit(req: AuditSelfReq): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            this.url {
                takeFrom(_ktorfit.baseUrl+"tp/unTestAudit")}
            setBody(req)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(_typeData, _ext)!!
    }
}
