package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.DataSearchReq
import com.evleto.cs.shared_commons.ui.honour.details.RecognitionDetail
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

@OptIn(InternalKtorfitApi::class)
class _CommonsApiImpl(
	private val _ktorfit: Ktorfit,
	private val _helper: KtorfitConverterHelper,
) : CommonsApi,
	BaseApi {

	/**
	 * get commend honour list by user.
	 *
	 * @param request query parameters; entries with null values are skipped
	 */
	override suspend fun commendList(request: Map<String, String?>?):
			ApiResponse<PageBean<HonourItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/list")
				request?.forEach { entry ->
					val value: kotlin.Any = entry.value ?: return@forEach
					parameter(key = entry.key, value = value.toString())
				}
			}
		}
		// The full generic type is passed at runtime because erasure would otherwise hide
		// PageBean<HonourItem> from the converter.
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<HonourItem>>>()
		)
		// suspendRequest returns a nullable value, so !! throws NullPointerException when the
		// converter yields null instead of returning null to the caller.
		return _helper.suspendRequest<ApiResponse<PageBean<HonourItem>>, ApiResponse<PageBean<HonourItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * query honour detail by recordId
	 */
	override suspend fun commendDetail(recordId: String?):
			ApiResponse<RecognitionDetail> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/detail")
				recordId?.let {
					parameter(key = "recordId", value = recordId.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<RecognitionDetail>>()
		)
		return _helper.suspendRequest<ApiResponse<RecognitionDetail>, ApiResponse<RecognitionDetail>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * show personal honour list by user .
	 */
	override suspend fun commendPersonal(
		pageIndex: Int,
		pageSize: String?
	):
			ApiResponse<PageBean<HonourItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/personal")
				// pageIndex is always sent, while pageSize is added only when non-null.
				parameter(key = "pageIndex", value = pageIndex.toString())
				pageSize?.let {
					parameter(key = "pageSize", value = pageSize.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<HonourItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<HonourItem>>, ApiResponse<PageBean<HonourItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * list available phase and grades.
	 */
	override suspend fun phaseGrades(): ApiResponse<List<PhaseGrade>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "base/phaseGrades")
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<List<PhaseGrade>>>()
		)
		return _helper.suspendRequest<ApiResponse<List<PhaseGrade>>, ApiResponse<List<PhaseGrade>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * query knowledge base list through phase code and grade code
	 */
	override suspend fun kblQueryTps(
		phaseId: String?,
		gradeId: String?,
		index: Int,
		size: Int
	):
			ApiResponse<PageBean<DataItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "kbl/queryTps")
				// A null phaseId or gradeId leaves that key out of the query entirely.
				phaseId?.let {
					parameter(key = "phaseId", value = phaseId.toString())
				}
				gradeId?.let {
					parameter(key = "gradeId", value = gradeId.toString())
				}
				// The Kotlin names index and size are sent under the wire names pageIndex and
				// pageSize, and both are always present.
				parameter(key = "pageIndex", value = index.toString())
				parameter(key = "pageSize", value = size.toString())
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<DataItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<DataItem>>, ApiResponse<PageBean<DataItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * Query a list of data by title or level
	 *
	 * @param req search conditions
	 * @param pageIndex pagination identifier
	 * @param pageSize page size
	 *
	 * @return Data list
	 */
	override suspend fun kblSearch(
		req: DataSearchReq,
		pageIndex: Int,
		pageSize: String?
	): ApiResponse<PageBean<DataItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "kbl/search")
				// A null phaseId or courseId drops that key, but title and pageIndex are always
				// sent.
				req.phaseId?.let {
					parameter(
						key =
							"phaseId", value = req.phaseId.toString()
					)
				}
				req.courseId?.let {
					parameter(
						key =
							"courseId", value = req.courseId.toString()
					)
				}
				parameter(key = "title", value = req.topic.toString())
				parameter(key = "pageIndex", value = pageIndex.toString())
				pageSize?.let {
					parameter(key = "pageSize", value = pageSize.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<DataItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<DataItem>>, ApiResponse<PageBean<DataItem>>>(
			typeData,
			virtualMethod
		)!!
	}

}
