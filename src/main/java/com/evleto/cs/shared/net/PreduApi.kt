/*
 * Declares the backend calls for the contract date, a paged message list and a single message's
 * details. The paths are relative to the Ktorfit base URL. Each call suspends and returns its
 * payload inside ApiResponse. The annotations decide whether an argument goes in the query string
 * or the request body.
 */
package com.evleto.cs.shared.net

import com.evleto.cs.shared.ui.msg.MsgDetails
import com.evleto.cs.shared.ui.msg.MsgItem
import com.evleto.cs.shared.ui.msg.MsgListReq
import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.commons.ContractDateResp
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query

interface PreduApi : BaseApi {

    @GET("contractDate")
    suspend fun contractDate(): ApiResponse<ContractDateResp>

    /**
     * The filter object travels as the POST body while paging goes in the query; pageSize is text
     * defaulting to "20", so msgList(req, 2) requests pageIndex=2&pageSize=20.
     */
    @POST("message/list")
    suspend fun msgList(
        @Body req: MsgListReq,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20"
    ): ApiResponse<PageBean<MsgItem>>

    /**
     * The id is sent only as the messageId query parameter, so id "42" requests
     * message/detail?messageId=42.
     */
    @GET("message/detail")
    suspend fun msgDetails(@Query("messageId") id: String): ApiResponse<MsgDetails>

}
