package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.quality.ExemptReq
import com.evleto.cs.shared_commons.ui.quality.QualityDetail
import com.evleto.cs.shared_commons.ui.quality.QualityItem
import com.evleto.cs.shared_commons.ui.violations.ViolateItem
import com.evleto.cs.shared_commons.ui.violations.ViolateListReq
import com.evleto.cs.shared_commons.ui.violations.ViolationDetail

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlin.reflect.typeOf

/**
 * Each call builds its request in a lambda and hands it, with the expected response type, to
 * _helper.suspendRequest.
 */
public class _CommonsApiImpl(
  private val _ktorfit: Ktorfit,
  private val _helper: KtorfitConverterHelper,
) : CommonsApi, BaseApi {
	override suspend fun myQuality(pageIndex: Int, pageSize: String?): ApiResponse<PageBean<QualityItem>> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				// The path is appended with no separator, so baseUrl must end in "/" or the two
				// run together.
				takeFrom(_ktorfit.baseUrl + "myQuality")

				parameter("pageIndex", pageIndex.toString())

				// A null pageSize leaves the parameter out of the query entirely, rather than
				// sending an empty value.
				if (pageSize != null)parameter("pageSize",
				        pageSize)

			}

		}
		// The full generic type from typeOf keeps PageBean<QualityItem> intact, so the converter
		// can decode the nested types rather than only ApiResponse.
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<PageBean<QualityItem>>>()))

		// A null result from the helper throws NullPointerException here, because the return type
		// is non-nullable.
		return _helper.suspendRequest<ApiResponse<PageBean<QualityItem>>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun qualityDetail(id: String?): ApiResponse<QualityDetail> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				takeFrom(_ktorfit.baseUrl + "qualityDetail")

				// The id argument goes out under the query name "rowId"; a null id sends no
				// parameter.
				if (id != null)parameter("rowId", id)

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<QualityDetail>>()))

		return _helper.suspendRequest<ApiResponse<QualityDetail>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun exempt(req: ExemptReq?): ApiResponse<String> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("POST")
			url {
				takeFrom(_ktorfit.baseUrl + "employee/exempt")

			}

			if (req == null) {
				// A null request still sends a POST, with an empty NullBody; bodyType stays set to
				// ExemptReq.
				this.body = io.ktor.http.content.NullBody
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.quality.ExemptReq::class,
				        typeOf<ExemptReq>())

			} else if (req is io.ktor.http.content.OutgoingContent) {
				// Content that is already OutgoingContent is sent as-is, and the null bodyType
				// skips conversion.
				this.body = req
				bodyType = null

			} else {
				this.body = req
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.quality.ExemptReq::class,
				        typeOf<ExemptReq>())

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<String>>()))

		return _helper.suspendRequest<ApiResponse<kotlin.String>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun violateList(
		req: ViolateListReq?,
		pageIndex: Int,
		pageSize: String?,
	): ApiResponse<PageBean<ViolateItem>> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("POST")
			url {
				takeFrom(_ktorfit.baseUrl + "violateList")

				// This POST carries its paging in the query string and its filter in the body.
				parameter("pageIndex", pageIndex.toString())

				if (pageSize != null)parameter("pageSize",
				        pageSize)

			}

			if (req == null) {
				this.body = io.ktor.http.content.NullBody
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.violations.ViolateListReq::class,
				        typeOf<ViolateListReq>())

			} else if (req is io.ktor.http.content.OutgoingContent) {
				this.body = req
				bodyType = null

			} else {
				this.body = req
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.violations.ViolateListReq::class,
				        typeOf<ViolateListReq>())

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<PageBean<ViolateItem>>>()))

		return _helper.suspendRequest<ApiResponse<PageBean<ViolateItem>>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun violateDetail(vrCode: String?): ApiResponse<ViolationDetail> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				takeFrom(_ktorfit.baseUrl + "violateDetail")

				if (vrCode != null)parameter("vrCode", vrCode)

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<ViolationDetail>>()))

		return _helper.suspendRequest<ApiResponse<ViolationDetail>>(_typeData,
		        _functionBody)!!
	}
}
