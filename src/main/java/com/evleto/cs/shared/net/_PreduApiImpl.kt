/*
 * Implements PreduApi by building each Ktor request by hand: a lambda sets the HTTP method, joins
 * the base URL with a relative path, and adds query parameters and any body.
 * KtorfitConverterHelper then runs the lambda and decodes the response into the declared type.
 * BaseApi members are delegated to a _BaseApiImpl built on the same Ktorfit instance.
 */
package com.evleto.cs.shared.net

import com.evleto.cs.shared.ui.msg.MsgDetails
import com.evleto.cs.shared.ui.msg.MsgItem
import com.evleto.cs.shared.ui.msg.MsgListReq
import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
import com.evleto.cs.shared_commons.commons.ContractDateResp
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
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

@OptIn(InternalKtorfitApi::class)
internal class _PreduApiImpl(
  private val _ktorfit: Ktorfit,
): PreduApi, BaseApi by _BaseApiImpl(
  _ktorfit) {
  /**
   * suspendRequest returns a nullable result; every method applies !! to it, so a null result
   * throws NullPointerException.
   */
  private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

  public override suspend fun contractDate(): ApiResponse<ContractDateResp> {
    val _relativeUrl = "contractDate"
    val _body: (HttpRequestBuilder) -> Unit = {
      _httpRequestBuilder ->
      _httpRequestBuilder.method = HttpMethod.parse("GET")
      _httpRequestBuilder.url {
        // This is plain string concatenation, so the base URL needs a trailing slash: a base
        // ending in "/api/" gives ".../api/contractDate".
        takeFrom(this@_PreduApiImpl._ktorfit.baseUrl + _relativeUrl)
      }
    }
    // typeInfo keeps the full generic type, letting the converter decode the nested
    // ApiResponse<ContractDateResp> instead of an erased type.
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<ContractDateResp>>())
    return _helper.suspendRequest(_typeData, _body)!!
  }

  public override suspend fun msgList(
    `req`: MsgListReq,
    `pageIndex`: Int,
    `pageSize`: String,
  ): ApiResponse<PageBean<MsgItem>> {
    val _relativeUrl = "message/list"
    val _body: (HttpRequestBuilder) -> Unit = {
      _httpRequestBuilder ->
      _httpRequestBuilder.method = HttpMethod.parse("POST")
      _httpRequestBuilder.url {
        takeFrom(this@_PreduApiImpl._ktorfit.baseUrl + _relativeUrl)
        // Parameters are appended in order, and pageIndex 3 is sent as the text "3".
        _httpRequestBuilder.parameter("pageIndex", `pageIndex`.toString())
        if (`pageSize` != null) _httpRequestBuilder.parameter("pageSize", `pageSize`.toString())
      }
      _httpRequestBuilder.setBody(`req`)
    }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MsgItem>>>())
    return _helper.suspendRequest(_typeData, _body)!!
  }

  public override suspend fun msgDetails(id: String): ApiResponse<MsgDetails> {
    val _relativeUrl = "message/detail"
    val _body: (HttpRequestBuilder) -> Unit = {
      _httpRequestBuilder ->
      _httpRequestBuilder.method = HttpMethod.parse("GET")
      _httpRequestBuilder.url {
        takeFrom(this@_PreduApiImpl._ktorfit.baseUrl + _relativeUrl)
        if (`id` != null) _httpRequestBuilder.parameter("messageId", `id`.toString())
      }
    }
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MsgDetails>>())
    return _helper.suspendRequest(_typeData, _body)!!
  }
}

/**
 * Each call creates a new implementation bound to this Ktorfit; nothing is cached.
 */
public fun Ktorfit.createPreduApi(): PreduApi = _PreduApiImpl(this)
