/*
 * Implements each EmployeeApi endpoint on top of a Ktorfit instance by building every HTTP request
 * explicitly. Each method follows the same path: it describes its full ApiResponse return type
 * with TypeData and hands that plus a request-builder lambda to the shared KtorfitConverterHelper.
 * The lambda sets the verb, joins baseUrl with the endpoint path, adds query parameters and, for
 * POSTs with a body, attaches the request object; the converted result is then forced non-null.
 * The methods share only the Ktorfit and the helper, keep no per-call state and need no call
 * order, while BaseApi members go to a _BaseApiImpl built on the same Ktorfit.
 */
package com.evleto.cs.shared_employee.net


import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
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

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

/**
 * Creates the Ktorfit-generated implementation of [EmployeeApi].
 */
public fun Ktorfit.createEmployeeApi(): EmployeeApi = _EmployeeApiImpl(this)

/**
 * Ktorfit-backed implementation of [EmployeeApi]: each call builds its request from the interface
 * method's annotations and awaits the converted response. BaseApi calls go to [_BaseApiImpl] on
 * the same Ktorfit.
 */
class _EmployeeApiImpl(private val _ktorfit: Ktorfit) : EmployeeApi, BaseApi by _BaseApiImpl(_ktorfit) {
 // One converter helper bound to _ktorfit serves every request of this instance; it runs the built
 // request and converts the body into the type named by each TypeData.
 private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

 // This is the pattern for the argument-free GETs below: a GET to baseUrl plus path, with no query
 // and no body.
 override suspend fun statusStatis(): ApiResponse<List<CustomerStatusResp>> {
  // TypeData carries the complete generic type, here ApiResponse<List<CustomerStatusResp>>, so the
  // converter can decode the nested list instead of seeing an erased type.
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<CustomerStatusResp>>>())
  // The lambda configures the HttpRequestBuilder, and the trailing !! turns a null from the helper
  // into a NullPointerException, so a caller gets either a non-null ApiResponse or an exception.
  return _helper.suspendRequest<ApiResponse<List<CustomerStatusResp>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    // The path is joined to baseUrl by plain string concatenation with no separator added, so
    // baseUrl must end with a slash for a base ending in v1/ to become v1/customer/statusStatis2;
    // takeFrom then parses the whole string into the URL.
    takeFrom(_ktorfit.baseUrl + "customer/statusStatis2")
   }
  }!!
 }

 // This is the same bare GET as statusStatis, but the reply is decoded as a single StatusTip
 // object instead of a list.
 override suspend fun statusDesc(): ApiResponse<StatusTip> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<StatusTip>>())
  return _helper.suspendRequest<ApiResponse<StatusTip>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/statusDesc2")
   }
  }!!
 }

 // pageSize arrives as a String and defaults to "20" through the interface declaration, so
 // getCustomerList(req, 2) requests customer/queryByStatus?pageIndex=2&pageSize=20 with req as the
 // POST body.
 override suspend fun getCustomerList(req: CustomerListReq, pageIndex: Int, pageSize: String): ApiResponse<PageBean<CustomerItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<CustomerItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<CustomerItem>>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/queryByStatus")
    // Paging travels in the query string while the filter criteria travel in the body, so one
    // request carries both.
    parameter("pageIndex", pageIndex.toString())
    parameter("pageSize", pageSize.toString())
   }
   // setBody keeps req together with its static type so the client's content conversion can
   // serialize it; this builder sets no Content-Type itself.
   setBody(req)
  }!!
 }

 // This is identical to getCustomerList except for the customer/closeList path, so the same
 // CustomerListReq and paging rules apply.
 override suspend fun getCustomerCloseList(req: CustomerListReq, pageIndex: Int, pageSize: String): ApiResponse<PageBean<CustomerItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<CustomerItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<CustomerItem>>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/closeList")
    parameter("pageIndex", pageIndex.toString())
    parameter("pageSize", pageSize.toString())
   }
   setBody(req)
  }!!
 }

 // The reply decodes into the shared Node type from the commons package, not an employee-specific
 // model.
 override suspend fun department(): ApiResponse<List<Node>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<Node>>>())
  return _helper.suspendRequest<ApiResponse<List<Node>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/department")
   }
  }!!
 }

 override suspend fun advisors(): ApiResponse<List<AdvisorItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<AdvisorItem>>>())
  return _helper.suspendRequest<ApiResponse<List<AdvisorItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/advisors")
   }
  }!!
 }

 // code is the only nullable query argument in this class.
 override suspend fun statusConfig(code: String?): ApiResponse<List<DicBean>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<DicBean>>>())
  return _helper.suspendRequest<ApiResponse<List<DicBean>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/statusConfig")
    // A null code leaves customerCode out entirely instead of sending the text "null"; a non-null
    // code, even an empty one, is sent as customerCode=<value>.
    code?.let { parameter("customerCode", it.toString()) }
   }
  }!!
 }

 // The TransformReq goes in the body, and the reply is decoded as a TransformResp.
 override suspend fun customerTransform(req: TransformReq): ApiResponse<TransformResp> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<TransformResp>>())
  return _helper.suspendRequest<ApiResponse<TransformResp>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/transform")
   }
   setBody(req)
  }!!
 }

 // asc is sent as text exactly as given; this code neither checks nor converts it.
 override suspend fun logList(code: String, asc: String): ApiResponse<List<LogItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<LogItem>>>())
  return _helper.suspendRequest<ApiResponse<List<LogItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/trackRecords")
    parameter("customerCode", code.toString())
    parameter("asc", asc.toString())
   }
  }!!
 }

 // This posts to customer/track with an AddLogReq body, the same path and body type as
 // customerAddLog, so the two calls build the same request.
 override suspend fun addLog(req: AddLogReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/track")
   }
   setBody(req)
  }!!
 }

 // This POST has no body: both the customer code and the target status travel as query parameters,
 // for example customer/move?customerCode=C1&customerStatus=2.
 override suspend fun customerMove(code: String, type: String): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/move")
    parameter("customerCode", code.toString())
    parameter("customerStatus", type.toString())
   }
  }!!
 }

 // The Kotlin parameter id is sent under the query name customerCode.
 override suspend fun customerInfo(id: String): ApiResponse<CustomerInfo> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<CustomerInfo>>())
  return _helper.suspendRequest<ApiResponse<CustomerInfo>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/info")
    parameter("customerCode", id.toString())
   }
  }!!
 }

 // All three filters are always sent, even when empty, in the order company, campus, advisor.
 override suspend fun customerDynamics(companyId: String, campusId: String, advisor: String): ApiResponse<List<CenterItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<CenterItem>>>())
  return _helper.suspendRequest<ApiResponse<List<CenterItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/dataCenter")
    parameter("company", companyId.toString())
    parameter("campus", campusId.toString())
    parameter("advisor", advisor.toString())
   }
  }!!
 }

 // customerReport and customerReportConfig are bare GETs that differ only in path and element
 // type.
 override suspend fun customerReport(): ApiResponse<List<CustomerNode>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<CustomerNode>>>())
  return _helper.suspendRequest<ApiResponse<List<CustomerNode>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/report")
   }
  }!!
 }

 override suspend fun customerReportConfig(): ApiResponse<List<ReportItems>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<ReportItems>>>())
  return _helper.suspendRequest<ApiResponse<List<ReportItems>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/reportConfig")
   }
  }!!
 }

 // type is an Int rendered with toString, so 7 becomes reportRange=7; brCompanyReport builds the
 // same query on br/companyReport.
 override suspend fun brProjectReport(type: Int): ApiResponse<List<ReportItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<ReportItem>>>())
  return _helper.suspendRequest<ApiResponse<List<ReportItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "br/projectReport")
    parameter("reportRange", type.toString())
   }
  }!!
 }

 override suspend fun brCompanyReport(type: Int): ApiResponse<List<ReportItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<ReportItem>>>())
  return _helper.suspendRequest<ApiResponse<List<ReportItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "br/companyReport")
    parameter("reportRange", type.toString())
   }
  }!!
 }

 // Unlike the two report calls above, this one takes no reportRange.
 override suspend fun brMyReport(): ApiResponse<List<ReportItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<ReportItem>>>())
  return _helper.suspendRequest<ApiResponse<List<ReportItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "br/myReport")
   }
  }!!
 }

 // Create and update post the same CustomerInfoReq body type, and both decode their reply as
 // ApiResponse<String>.
 override suspend fun customerCreate(req: CustomerInfoReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/create")
   }
   setBody(req)
  }!!
 }

 override suspend fun customerUpdate(req: CustomerInfoReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/update")
   }
   setBody(req)
  }!!
 }

 override suspend fun customerAddLog(req: AddLogReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/track")
   }
   setBody(req)
  }!!
 }

 // This is a QueryMap endpoint: the caller's map supplies every query parameter, including any
 // paging keys.
 override suspend fun rsList(map: Map<String, String>): ApiResponse<PageBean<RetiredResItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<RetiredResItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<RetiredResItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/list")
    // Each entry becomes one key=value parameter in the map's iteration order, and an empty map
    // sends only baseUrl plus the path; toString on a String value leaves it unchanged.
    map.forEach { (key, value) -> parameter(key, value.toString()) }
   }
  }!!
 }

 override suspend fun rsFuncConfigs(): ApiResponse<List<RetiredHomeItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<RetiredHomeItem>>>())
  return _helper.suspendRequest<ApiResponse<List<RetiredHomeItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/funcConfigs")
   }
  }!!
 }

 // This uses the same map-to-query conversion as rsList, decoded as a page of RetiredLogItem.
 override suspend fun rsTaskListByStudent(map: Map<String, String>): ApiResponse<PageBean<RetiredLogItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<RetiredLogItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<RetiredLogItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/taskListByStudent")
    map.forEach { (key, value) -> parameter(key, value.toString()) }
   }
  }!!
 }

 // id goes out under the query name studentId.
 override suspend fun rsLatestTask(id: String): ApiResponse<VisitTaskDetails> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<VisitTaskDetails>>())
  return _helper.suspendRequest<ApiResponse<VisitTaskDetails>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/latestTask")
    parameter("studentId", id.toString())
   }
  }!!
 }

 override suspend fun rsSubmitVisit(req: SubmitVisitReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/submitVisit")
   }
   setBody(req)
  }!!
 }

 // visitType is required here, whereas xgsFilters fetches its filter data without any argument.
 override suspend fun rsFilters(type: String): ApiResponse<VisitFilter> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<VisitFilter>>())
  return _helper.suspendRequest<ApiResponse<VisitFilter>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "rs/filters")
    parameter("visitType", type.toString())
   }
  }!!
 }

 // This is the only call that takes a fixed id plus paging as separate query values:
 // xgsVisitRecord("s1", 1) yields studentId=s1&pageIndex=1&pageSize=20.
 override suspend fun xgsVisitRecord(studentId: String, pageIndex: Int, pageSize: String): ApiResponse<PageBean<VisitNormalLogItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<VisitNormalLogItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<VisitNormalLogItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/visitRecords")
    parameter("studentId", studentId.toString())
    parameter("pageIndex", pageIndex.toString())
    parameter("pageSize", pageSize.toString())
   }
  }!!
 }

 // This shares UpdateLogReq with updateLogContent but posts it to xgs/updateVisitContent instead
 // of customer/updateLogContent.
 override suspend fun xgsUpdateVisitContent(req: UpdateLogReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/updateVisitContent")
   }
   setBody(req)
  }!!
 }

 // Despite the name close to xgsVisitRecord, this call hits xgs/resourceVisitRecords and takes all
 // its query parameters from the map.
 override suspend fun xgsVisitRecords(map: Map<String, String>): ApiResponse<PageBean<VisitRecordItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<VisitRecordItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<VisitRecordItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/resourceVisitRecords")
    map.forEach { (key, value) -> parameter(key, value.toString()) }
   }
  }!!
 }

 override suspend fun xgsFilters(): ApiResponse<VisitFilter> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<VisitFilter>>())
  return _helper.suspendRequest<ApiResponse<VisitFilter>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/filters")
   }
  }!!
 }

 // This bare GET decodes into a list of VisitItems.
 override suspend fun xgsItems(): ApiResponse<List<VisitItems>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<VisitItems>>>())
  return _helper.suspendRequest<ApiResponse<List<VisitItems>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/items")
   }
  }!!
 }

 override suspend fun updateLogContent(req: UpdateLogReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "customer/updateLogContent")
   }
   setBody(req)
  }!!
 }

 // startDate and endDate are sent as given; this code checks neither their format nor their order.
 override suspend fun xgsReport(startDate: String, endDate: String): ApiResponse<VisitNormalDataNode> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<VisitNormalDataNode>>())
  return _helper.suspendRequest<ApiResponse<VisitNormalDataNode>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/report")
    parameter("startDate", startDate.toString())
    parameter("endDate", endDate.toString())
   }
  }!!
 }

 // This uses the same map-to-query conversion as rsList, on xgs/resources.
 override suspend fun xgsResources(map: Map<String, String>): ApiResponse<PageBean<VisitNormalResItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<VisitNormalResItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<VisitNormalResItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/resources")
    map.forEach { (key, value) -> parameter(key, value.toString()) }
   }
  }!!
 }

 // The SubmitLogReq is the whole payload; there are no query parameters.
 override suspend fun xgsSubmitRecord(req: SubmitLogReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "xgs/submitRecord")
   }
   setBody(req)
  }!!
 }

 // The three stat/cfc list calls share one query shape, dataItem, startDate and endDate, and
 // differ only in path and element type.
 override suspend fun statCfcNewDataList(type: String, startDate: String, endDate: String): ApiResponse<List<DataCampusNode>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<DataCampusNode>>>())
  return _helper.suspendRequest<ApiResponse<List<DataCampusNode>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "stat/cfc/NewDataList")
    // The Kotlin parameter type is sent under the name dataItem.
    parameter("dataItem", type.toString())
    parameter("startDate", startDate.toString())
    parameter("endDate", endDate.toString())
   }
  }!!
 }

 override suspend fun statCfcQccsp(type: String, startDate: String, endDate: String): ApiResponse<List<DataAdvisorItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<DataAdvisorItem>>>())
  return _helper.suspendRequest<ApiResponse<List<DataAdvisorItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "stat/cfc/qccsp")
    parameter("dataItem", type.toString())
    parameter("startDate", startDate.toString())
    parameter("endDate", endDate.toString())
   }
  }!!
 }

 override suspend fun statCfcQxcsp(type: String, startDate: String, endDate: String): ApiResponse<List<DataStudyManagerItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<List<DataStudyManagerItem>>>())
  return _helper.suspendRequest<ApiResponse<List<DataStudyManagerItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "stat/cfc/qxcsp")
    parameter("dataItem", type.toString())
    parameter("startDate", startDate.toString())
    parameter("endDate", endDate.toString())
   }
  }!!
 }

 // fieldsType is the Int type rendered as decimal text, so 2 becomes fieldsType=2.
 override suspend fun statCfcDataItems(type: Int): ApiResponse<UsageConfig> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<UsageConfig>>())
  return _helper.suspendRequest<ApiResponse<UsageConfig>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "stat/cfc/dataItems")
    parameter("fieldsType", type.toString())
   }
  }!!
 }

 override suspend fun getBalance(pwd: String): ApiResponse<SMSLoginResp> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<SMSLoginResp>>())
  return _helper.suspendRequest<ApiResponse<SMSLoginResp>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/getBalance")
    parameter("password", pwd.toString())
   }
  }!!
 }

 // The Kotlin name differs from the path: this reads sms/userConfig.
 override suspend fun smsLoginConfig(): ApiResponse<SMSLoginConfig> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<SMSLoginConfig>>())
  return _helper.suspendRequest<ApiResponse<SMSLoginConfig>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/userConfig")
   }
  }!!
 }

 override suspend fun smsConfig(): ApiResponse<SMSConfig> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<SMSConfig>>())
  return _helper.suspendRequest<ApiResponse<SMSConfig>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/batchConfig")
   }
  }!!
 }

 // The SendReq goes in the body, and the reply payload is a plain String inside ApiResponse.
 override suspend fun batchSend(req: SendReq): ApiResponse<String> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
  return _helper.suspendRequest<ApiResponse<String>>(_requestData) {
   this.method = HttpMethod.parse("POST")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/batchSend")
   }
   setBody(req)
  }!!
 }

 // These are the received-message records at sms/receiveRecords, with the same default paging as
 // getCustomerList, so smsReply(3) asks for pageIndex=3&pageSize=20.
 override suspend fun smsReply(pageIndex: Int, pageSize: String): ApiResponse<PageBean<SMSReplyItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<SMSReplyItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<SMSReplyItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/receiveRecords")
    parameter("pageIndex", pageIndex.toString())
    parameter("pageSize", pageSize.toString())
   }
  }!!
 }

 // This uses the same paging as smsReply but reads sms/sendRecords and decodes pages of
 // SMSRecordItem.
 override suspend fun smsRecord(pageIndex: Int, pageSize: String): ApiResponse<PageBean<SMSRecordItem>> {
  val _requestData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<SMSRecordItem>>>())
  return _helper.suspendRequest<ApiResponse<PageBean<SMSRecordItem>>>(_requestData) {
   this.method = HttpMethod.parse("GET")
   this.url {
    takeFrom(_ktorfit.baseUrl + "sms/sendRecords")
    parameter("pageIndex", pageIndex.toString())
    parameter("pageSize", pageSize.toString())
   }
  }!!
 }

}
