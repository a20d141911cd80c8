package com.evleto.cs.shared_commons.base

import de.jensklingenberg.ktorfit.Ktorfit
import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.commons.CheckResp
import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.ui.debug.DebugReq
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.ui.login.LoginResult
import com.evleto.cs.shared_commons.ui.login.UrlConfigItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Extension entry point that builds this implementation for a given Ktorfit instance. It does the
 * same as _BaseApiProvider.create.
 */
public fun Ktorfit.createBaseApi(): BaseApi =
    _BaseApiImpl(this)

internal class _BaseApiImpl(
    private val _ktorfit: Ktorfit,
) : BaseApi {
  // One helper per instance is shared by all methods. It carries the Ktorfit configuration used
  // for sending and converting.
  private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

  override suspend fun urlConfig(): ApiResponse<List<UrlConfigItem>> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "urlConfig")
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<UrlConfigItem>>>(),
    )
    // If suspendRequest yields null, the assertion throws here instead of returning null to the
    // caller.
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun checkVersion(version: String, type: String): ApiResponse<CheckResp> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "checkVersion2")
        // Both parameters are non-null Strings, so both are always appended. For example, version
        // "2.1" and type "1" give checkVersion2?version=2.1&type=1.
        version?.let { parameter("version", "$it") }
        type?.let { parameter("type", "$it") }
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<CheckResp>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun login(
    req: LoginRequest,
    url: String,
    aci: String,
    deviceId: String,
    id: String,
    dId: String,
  ): ApiResponse<LoginResult> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("POST")
      url {
        // An absolute url replaces the base url
        takeFrom((_ktorfit.baseUrl.takeUnless { url.startsWith("http") } ?: "") + url)
      }
      setBody(req)
      headers {
        // These values come from the call's arguments. BaseApi defaults them to the InfoHelper
        // fields when the caller omits them.
        append("aci", aci)
        append("deviceId", deviceId)
        append("id", id)
        append("dId", dId)
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<LoginResult>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun loginDebug(req: DebugReq, url: String): ApiResponse<LoginResult> {
    // Same absolute-or-relative url rule as login, but no headers are appended.
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("POST")
      url {
        // An absolute url replaces the base url
        takeFrom((_ktorfit.baseUrl.takeUnless { url.startsWith("http") } ?: "") + url)
      }
      setBody(req)
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<LoginResult>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun messageUnReadTotal(): ApiResponse<String> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "message/unReadTotal")
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun bannerList(): ApiResponse<List<BannerItem>> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "ad/list")
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<BannerItem>>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun selfAuditAudit(req: AuditSelfReq): ApiResponse<String> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("POST")
      url {
        // setBody records req with its static type. How it is encoded depends on the HttpClient
        // configured in Ktorfit.
        takeFrom(_ktorfit.baseUrl + "tp/selfAuditAudit")
      }
      setBody(req)
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }

  override suspend fun myScore(): ApiResponse<RewardOverview> {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "myScore")
      }
    }
    val _typeData = TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<RewardOverview>>(),
    )
    return _helper.suspendRequest(_typeData, _ext)!!
  }
}
