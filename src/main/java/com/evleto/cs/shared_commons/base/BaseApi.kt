/*
 * Declares the shared HTTP endpoints as a Ktorfit interface, where each suspend method returns an
 * ApiResponse wrapping the decoded payload. Most paths are relative and resolved against the
 * Ktorfit base url. The two login calls instead take a url argument whose default is built from
 * UrlHelper.loginUrl, so they can target a different host. Callers get an implementation from
 * Ktorfit and invoke the methods from a coroutine.
 */
package com.evleto.cs.shared_commons.base

import com.evleto.cs.shared_commons.commons.BannerItem
import com.evleto.cs.shared_commons.commons.CheckResp
import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.UrlHelper
import com.evleto.cs.shared_commons.ui.debug.DebugReq
import com.evleto.cs.shared_commons.ui.login.LoginRequest
import com.evleto.cs.shared_commons.ui.login.LoginResult
import com.evleto.cs.shared_commons.ui.login.UrlConfigItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import com.evleto.cs.shared_commons.utils.InfoHelper

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Header
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.Url

interface BaseApi {

    @POST("")
    suspend fun login(
        @Body req: LoginRequest,
        @Url url: String  = UrlHelper.loginUrl + "sign/right/login",
        @Header("aci") aci: String = InfoHelper.aci,
        @Header("deviceId") deviceId: String = InfoHelper.deviceId,
        @Header("id") id: String = InfoHelper.id,
        @Header("dId") dId: String = InfoHelper.dId
    ): ApiResponse<LoginResult>

    /**
     * Uses the same url scheme as login but a different path under UrlHelper.loginUrl. It sends no
     * identification headers, only the DebugReq body.
     */
    @POST("")
    suspend fun loginDebug(
        @Body req: DebugReq,
        @Url url: String = UrlHelper.loginUrl + "sign/right/loginEA",
    ): ApiResponse<LoginResult>

    //<editor-fold defaultstate="collapsed" desc="获取总积分">
    @GET("myScore")
    suspend fun myScore(): ApiResponse<RewardOverview>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="自查审核">
    @POST("tp/selfAuditAudit")
    suspend fun selfAuditAudit(@Body req: AuditSelfReq): ApiResponse<String>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="检查更新">
    @GET("checkVersion2")
    suspend fun checkVersion(@Query("version") version: String, @Query("type") type: String): ApiResponse<CheckResp>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="domain配置">
    @GET("urlConfig")
    suspend fun urlConfig(): ApiResponse<List<UrlConfigItem>>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="获取未读信息总数">
    @GET("message/unReadTotal")
    suspend fun messageUnReadTotal(): ApiResponse<String>
    //</editor-fold>

    /**
     * banner 图列表
     */
    @GET("ad/list")
    suspend fun bannerList(): ApiResponse<List<BannerItem>>
}
