package com.evleto.cs.shared_employee.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.net.ApiResponse
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_employee.ui.customer.center.CustomerNode
import com.evleto.cs.shared_employee.ui.customer.center.ReportItems
import com.evleto.cs.shared_employee.ui.customer.details.info.AddLogReq
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfo
import com.evleto.cs.shared_employee.ui.customer.details.info.CustomerInfoReq
import com.evleto.cs.shared_employee.ui.customer.details.info.LogItem
import com.evleto.cs.shared_employee.ui.customer.dynamics.CenterItem
import com.evleto.cs.shared_employee.ui.customer.home.CustomerStatusResp
import com.evleto.cs.shared_employee.ui.customer.list.AdvisorItem
import com.evleto.cs.shared_employee.ui.customer.list.CustomerItem
import com.evleto.cs.shared_employee.ui.customer.list.CustomerListReq
import com.evleto.cs.shared_employee.ui.customer.list.StatusTip
import com.evleto.cs.shared_employee.ui.customer.list.TransformReq
import com.evleto.cs.shared_employee.ui.customer.list.TransformResp
import com.evleto.cs.shared_employee.ui.data_screen.DataAdvisorItem
import com.evleto.cs.shared_employee.ui.data_screen.DataCampusNode
import com.evleto.cs.shared_employee.ui.data_screen.DataStudyManagerItem
import com.evleto.cs.shared_employee.ui.data_screen.UsageConfig
import com.evleto.cs.shared_employee.ui.retired.details.RetiredLogItem
import com.evleto.cs.shared_employee.ui.retired.details.SubmitVisitReq
import com.evleto.cs.shared_employee.ui.retired.details.VisitTaskDetails
import com.evleto.cs.shared_employee.ui.retired.home.RetiredHomeItem
import com.evleto.cs.shared_employee.ui.retired.res.RetiredResItem
import com.evleto.cs.shared_employee.ui.sms.login.SMSLoginConfig
import com.evleto.cs.shared_employee.ui.sms.login.SMSLoginResp
import com.evleto.cs.shared_employee.ui.sms.record.SMSRecordItem
import com.evleto.cs.shared_employee.ui.sms.reply.SMSReplyItem
import com.evleto.cs.shared_employee.ui.sms.send.SMSConfig
import com.evleto.cs.shared_employee.ui.sms.send.SendReq
import com.evleto.cs.shared_employee.ui.visit_normal.details.SubmitLogReq
import com.evleto.cs.shared_employee.ui.visit_normal.details.UpdateLogReq
import com.evleto.cs.shared_employee.ui.visit_normal.details.VisitNormalLogItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitFilter
import com.evleto.cs.shared_employee.ui.visit_normal.home.call.VisitNormalResItem
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitItems
import com.evleto.cs.shared_employee.ui.visit_normal.home.data.VisitNormalDataNode
import com.evleto.cs.shared_employee.ui.visit_normal.home.latest.VisitRecordItem
import com.evleto.cs.shared_employee.ui.war_report.ReportItem

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.QueryMap

/**
 * 学管api
 */
interface EmployeeApi: BaseApi {

    /**
     * 客户趋势
     */
    @GET("customer/statusStatis2")
    suspend fun statusStatis() : ApiResponse<List<CustomerStatusResp>>


    /**
     * 客户状态说明
     */
    @GET("customer/statusDesc2")
    suspend fun statusDesc() : ApiResponse<StatusTip>

    /**
     * 客户状态列表（不带已结单）
     */
    @POST("customer/queryByStatus")
    suspend fun getCustomerList(@Body req: CustomerListReq, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: String = "20",) : ApiResponse<PageBean<CustomerItem>>

    /**
     * 客户状态列表（已结单）
     */
    @POST("customer/closeList")
    suspend fun getCustomerCloseList(@Body req: CustomerListReq, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: String = "20",) : ApiResponse<PageBean<CustomerItem>>

    /**
     * 部门子级
     */
    @GET("customer/department")
    suspend fun department() : ApiResponse<List<Node>>

    /**
     * 顾问
     */
    @GET("customer/advisors")
    suspend fun advisors() : ApiResponse<List<AdvisorItem>>

    /**
     * 客户状态配置
     */
    @GET("customer/statusConfig")
    suspend fun statusConfig(@Query("customerCode") code: String?) : ApiResponse<List<DicBean>>

    /**
     * 迁移
     */
    @POST("customer/transform")
    suspend fun customerTransform(@Body req: TransformReq) : ApiResponse<TransformResp>

    /**
     * 客户日志
     */
    @GET("customer/trackRecords")
    suspend fun logList(@Query("customerCode") code: String, @Query("asc") asc: String) : ApiResponse<List<LogItem>>

    /**
     * 添加客户日志
     */
    @POST("customer/track")
    suspend fun addLog(@Body req: AddLogReq) : ApiResponse<String>

    /**
     * 修改客户状态
     */
    @POST("customer/move")
    suspend fun customerMove(@Query("customerCode") code: String, @Query("customerStatus") type: String) : ApiResponse<String>

    /**
     * 客户详情
     */
    @GET("customer/info")
    suspend fun customerInfo(@Query("customerCode") id: String) : ApiResponse<CustomerInfo>

    /**
     * 客户动态
     */
    @GET("customer/dataCenter")
    suspend fun customerDynamics(@Query("company") companyId: String, @Query("campus") campusId: String, @Query("advisor") advisor: String) : ApiResponse<List<CenterItem>>


    /**
     * 客户管理模块权限控制
     */
    @GET("customer/report")
    suspend fun customerReport() : ApiResponse<List<CustomerNode>>


    /**
     * 客户管理模块权限配置（不套权限）
     */
    @GET("customer/reportConfig")
    suspend fun customerReportConfig() : ApiResponse<List<ReportItems>>

    /**
     * 战报（不套权限）
     */
    @GET("br/projectReport")
    suspend fun brProjectReport(@Query("reportRange") type: Int) : ApiResponse<List<ReportItem>>

    /**
     * 战报（套权限）
     */
    @GET("br/companyReport")
    suspend fun brCompanyReport(@Query("reportRange") type: Int) : ApiResponse<List<ReportItem>>

    /**
     * 战报（仅个人）
     */
    @GET("br/myReport")
    suspend fun brMyReport() : ApiResponse<List<ReportItem>>


    /**
     * 新增客户
     */
    @POST("customer/create")
    suspend fun customerCreate(@Body req: CustomerInfoReq) : ApiResponse<String>

    /**
     * 更新客户
     */
    @POST("customer/update")
    suspend fun customerUpdate(@Body req: CustomerInfoReq) : ApiResponse<String>

    /**
     * 添加客户日志
     */
    @POST("customer/track")
    suspend fun customerAddLog(@Body req: AddLogReq) : ApiResponse<String>


    /**
     * 独属资源列表
     */
    @GET("rs/list")
    suspend fun rsList(@QueryMap map: Map<String, String>) : ApiResponse<PageBean<RetiredResItem>>

    /**
     * 独属功能配置
     */
    @GET("rs/funcConfigs")
    suspend fun rsFuncConfigs() : ApiResponse<List<RetiredHomeItem>>

    /**
     * 独属回访结果列表
     */
    @GET("rs/taskListByStudent")
    suspend fun rsTaskListByStudent(@QueryMap map: Map<String, String>) : ApiResponse<PageBean<RetiredLogItem>>


    /**
     * 独属回访提交记录
     */
    @GET("rs/latestTask")
    suspend fun rsLatestTask(@Query("studentId") id: String) : ApiResponse<VisitTaskDetails>

    /**
     * 独属资源提交
     */
    @POST("rs/submitVisit")
    suspend fun rsSubmitVisit(@Body req: SubmitVisitReq) : ApiResponse<String>

    /**
     * 独属筛选条件
     */
    @GET("rs/filters")
    suspend fun rsFilters(@Query("visitType") type: String) : ApiResponse<VisitFilter>


    /**
     * 校管家回访日志
     */
    @GET("xgs/visitRecords")
    suspend fun xgsVisitRecord(@Query("studentId") studentId: String, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: String = "20") : ApiResponse<PageBean<VisitNormalLogItem>>

    /**
     * 更新回访内容
     */
    @POST("xgs/updateVisitContent")
    suspend fun xgsUpdateVisitContent(@Body req: UpdateLogReq) : ApiResponse<String>


    /**
     * 校管家回访记录
     */
    @GET("xgs/resourceVisitRecords")
    suspend fun xgsVisitRecords(@QueryMap map: Map<String, String>) : ApiResponse<PageBean<VisitRecordItem>>

    /**
     * 校管家回访筛选条件
     */
    @GET("xgs/filters")
    suspend fun xgsFilters() : ApiResponse<VisitFilter>

    /**
     * 校管家回访项目状态
     */
    @GET("xgs/items")
    suspend fun xgsItems() : ApiResponse<List<VisitItems>>


    /**
     * 更新资源跟进记录
     */
    @POST("customer/updateLogContent")
    suspend fun updateLogContent(@Body req: UpdateLogReq) : ApiResponse<String>


    /**
     * 校管家回访数据
     */
    @GET("xgs/report")
    suspend fun xgsReport(@Query("startDate") startDate: String, @Query("endDate") endDate: String) : ApiResponse<VisitNormalDataNode>

    /**
     * 校管家（超学管）回访提交记录
     */
    @GET("xgs/resources")
    suspend fun xgsResources(@QueryMap map: Map<String, String>) : ApiResponse<PageBean<VisitNormalResItem>>

    /**
     * 校管家（超学管）提交回访结果
     */
    @POST("xgs/submitRecord")
    suspend fun xgsSubmitRecord(@Body req: SubmitLogReq) : ApiResponse<String>

    /**
     * 际数据分析
     */
    @GET("stat/cfc/NewDataList")
    suspend fun statCfcNewDataList(@Query("dataItem") type: String, @Query("startDate") startDate: String, @Query("endDate") endDate: String) : ApiResponse<List<DataCampusNode>>

    /**
     * 顾问排名
     */
    @GET("stat/cfc/qccsp")
    suspend fun statCfcQccsp(@Query("dataItem") type: String, @Query("startDate") startDate: String, @Query("endDate") endDate: String) : ApiResponse<List<DataAdvisorItem>>

    /**
     * 学管排名
     */
    @GET("stat/cfc/qxcsp")
    suspend fun statCfcQxcsp(@Query("dataItem") type: String, @Query("startDate") startDate: String, @Query("endDate") endDate: String) : ApiResponse<List<DataStudyManagerItem>>

    /**
     * 获取时间配置等
     */
    @GET("stat/cfc/dataItems")
    suspend fun statCfcDataItems(@Query("fieldsType") type: Int) : ApiResponse<UsageConfig>

    /**
     * 短信余额
     */
    @GET("sms/getBalance")
    suspend fun getBalance(@Query("password") pwd: String) : ApiResponse<SMSLoginResp>

    /**
     * 短信功能
     */
    @GET("sms/userConfig")
    suspend fun smsLoginConfig() : ApiResponse<SMSLoginConfig>

    /**
     * 短信发送批量发送配置
     */
    @GET("sms/batchConfig")
    suspend fun smsConfig() : ApiResponse<SMSConfig>

    /**
     * 发送批量发送
     */
    @POST("sms/batchSend")
    suspend fun batchSend(@Body req: SendReq) : ApiResponse<String>

    /**
     * 短信回复记录
     */
    @GET("sms/receiveRecords")
    suspend fun smsReply(@Query("pageIndex") pageIndex: Int,  @Query("pageSize") pageSize: String = "20") : ApiResponse<PageBean<SMSReplyItem>>

    /**
     * 短信发送记录
     */
    @GET("sms/sendRecords")
    suspend fun smsRecord(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: String = "20") : ApiResponse<PageBean<SMSRecordItem>>

}
