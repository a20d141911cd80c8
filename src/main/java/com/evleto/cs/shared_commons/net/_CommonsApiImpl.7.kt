package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.PaperItem
import com.evleto.cs.shared_commons.ui.paper.details.test.SelfReq
import com.evleto.cs.shared_commons.ui.paper.details.untest.UnTestReq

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

import kotlin.reflect.typeOf

/**
 * Ktorfit implementation of [CommonsApi]: task list, detail, and the
 * create and submit requests.
 */
class _CommonsApiImpl(private val _ktorfit: Ktorfit, private val _helper: KtorfitConverterHelper) : CommonsApi, BaseApi {
  /**
   * A null map sends only pageIndex, and entries whose value is null are skipped.
   */
  override suspend fun taskList(map: Map<String, String>?, pageIndex: Int): ApiResponse<PageBean<PaperItem>> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("GET")
      url {
        // The path is appended straight onto baseUrl, so baseUrl must end with a slash or "tp"
        // will merge into its last segment.
        takeFrom("${_ktorfit.baseUrl}tp/taskList")
      }
      parameter("pageIndex", pageIndex.toString())
      map?.forEach { if (it.value != null) { parameter(it.key, it.value.toString()) } }
    }
    // The full generic type is passed so the converter can build the nested PageBean<PaperItem>,
    // not just ApiResponse.
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<PageBean<PaperItem>>>())), function = _body)
  }

  override suspend fun taskDetail(id: String?): ApiResponse<PaperDetail> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("GET")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskDetail")
        // When id is null, taskId is left out entirely rather than sent empty.
        id?.let { parameter("taskId", it.toString()) }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<PaperDetail>>())), function = _body)
  }

  override suspend fun selfCreate(req: SelfReq?): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/selfCreate")
      }
      when {
        // A null request still sends a POST, with an empty NullBody.
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          // Prebuilt content goes out as is, and the null bodyType stops it being serialized
          // again.
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), function = _body)
  }

  override suspend fun taskSubmit(req: SelfReq?): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskSubmit")
      }
      when {
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), function = _body)
  }

  /**
   * This shares the endpoint with the SelfReq overload and is picked by the argument's static
   * type, so a bare null argument is ambiguous between the two.
   */
  override suspend fun taskSubmit(req: UnTestReq?): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskSubmit")
      }
      when {
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(UnTestReq::class, kotlin.reflect.typeOf<UnTestReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(UnTestReq::class, kotlin.reflect.typeOf<UnTestReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), function = _body)
  }
}
