package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
import com.evleto.cs.shared_commons.commons.BaseConfig
import com.evleto.cs.shared_commons.commons.UpdateTokenReq
import com.evleto.cs.shared_commons.ui.honour.home.HonourBannerItem
import com.evleto.cs.shared_commons.ui.personal.PersonalInfo
import com.evleto.cs.shared_commons.ui.personal.RedBean

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

/**
 * Ktorfit-backed implementation of [CommonsApi]. Each call builds its request
 * and awaits the converted response.
 */
public class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
) : CommonsApi, BaseApi by _BaseApiImpl(_ktorfit) {
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * A null converted response fails here with a NullPointerException from !!, rather than
     * returning null.
     */
    public override suspend fun baseDic(): ApiResponse<BaseConfig> = _helper.suspendRequest<ApiResponse<BaseConfig>, ApiResponse<BaseConfig>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<BaseConfig>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            // The path is joined by plain string concatenation, so baseUrl must end with a slash:
            // "x/" + "base/dic" gives "x/base/dic".
            takeFrom(_ktorfit.baseUrl + "base/dic")
          }
    }!!
    
    public override suspend fun updatePushInfo(req: UpdateTokenReq?): ApiResponse<String> = _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>()
    )) {
        method = HttpMethod.parse("POST")
          url {
            takeFrom(_ktorfit.baseUrl + "updatePushInfo")
          }
        // A null req still sends a POST, with an empty NullBody instead of a serialized body.
        if(req == null) {
          body = NullBody
          bodyType = typeInfo<UpdateTokenReq>()
        } else if(req is OutgoingContent) {
          body = req
          bodyType = null
        } else {
          body = req
          bodyType = typeInfo<UpdateTokenReq>()
        }
    }!!
    
    public override suspend fun personal(): ApiResponse<PersonalInfo> = _helper.suspendRequest<ApiResponse<PersonalInfo>, ApiResponse<PersonalInfo>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<PersonalInfo>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "personal")
          }
    }!!
    
    public override suspend fun queryXgjUrl(type: String?): ApiResponse<String> = _helper.suspendRequest<ApiResponse<String>, ApiResponse<String>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "student/queryXgjUrl")
            // When type is null the query parameter is left out, not sent as the text "null".
            if (type != null) {
              // Inside url {} the receiver is the URL builder, so this@suspendRequest is needed to
              // reach the request-level parameter() extension.
              this@suspendRequest.parameter("type", "$type")
            }
          }
        
    }!!
    
    public override suspend fun funcRed(): ApiResponse<List<RedBean>> = _helper.suspendRequest<ApiResponse<List<RedBean>>, ApiResponse<List<RedBean>>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<RedBean>>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "funcRed")
          }
    }!!
    
    public override suspend fun commendTop(): ApiResponse<List<HonourBannerItem>> = _helper.suspendRequest<ApiResponse<List<HonourBannerItem>>, ApiResponse<List<HonourBannerItem>>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<HonourBannerItem>>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "commend/top")
          }
    }!!
}
