// Stand-in for the school's backend: the staff's customer endpoints (status funnel, lists, detail,
// follow-up logs, moves and transfers, dynamics and report centre), computed from data.json's
// "customers", "customerTracks", "customerDepartments" and the "customerSettings" setting.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.time.DayOfWeek
import kotlinx.serialization.json.*

fun App.customerRoutes(): Map<String, Handler> = mapOf(
    "customer/statusStatis2" to this::customerStatusStatis,
    "customer/statusDesc2" to { _ -> customerSettings()["statusDesc"] },
    "customer/queryByStatus" to { r -> customerList(r, closed = false) },
    "customer/closeList" to { r -> customerList(r, closed = true) },
    "customer/department" to { r -> departments(r) },
    "customer/advisors" to this::customerAdvisors,
    "customer/statusConfig" to this::customerStatusConfig,
    "customer/transform" to this::customerTransform,
    "customer/move" to this::customerMove,
    "customer/info" to this::customerInfo,
    "customer/create" to { r -> customerSave(r, create = true) },
    "customer/update" to { r -> customerSave(r, create = false) },
    "customer/track" to this::customerTrack,
    "customer/trackRecords" to this::customerTrackRecords,
    "customer/updateLogContent" to this::customerUpdateLog,
    "customer/dataCenter" to this::customerDataCenter,
    "customer/report" to this::customerReport,
    "customer/reportConfig" to { _ -> customerSettings().list("reportConfig") },
)

private fun App.customerSettings(): JsonObject = store.settingObj("customerSettings")

/** The statuses in funnel order: code and name. */
private fun App.statuses(): List<JsonObject> = customerSettings().list("statuses").map { it.jsonObject }

private fun App.statusName(code: String) = statuses().firstOrNull { it.str("code") == code }?.str("value").orEmpty()

private const val CLOSED = "1207"

/** company -> campus -> advisor nodes, as stored. */
private fun App.allDepartments(): List<JsonObject> = store.all("customerDepartments")

private fun kids(n: JsonObject) = n.list("children").map { it.jsonObject }

private fun isAdvisor(r: Req) = r.me.personType == "11"

/** The campuses whose customers the caller sees: an advisor's and a headmaster's own, everyone's when none are stored. */
private fun App.myCampuses(r: Req): List<String> = account(r).strings("campuses")

/** Customers the caller may see: an advisor their own, others those of their campuses (all when they have none). */
private fun App.visibleCustomers(r: Req): List<JsonObject> {
    val campuses = myCampuses(r)
    return store.all("customers").filter {
        if (isAdvisor(r)) it.str("advisor") == r.me.personCode
        else campuses.isEmpty() || it.str("campus") in campuses
    }
}

private fun App.visibleCustomer(r: Req, code: String?): JsonObject =
    visibleCustomers(r).firstOrNull { it.str("customerCode") == code } ?: fail("客户不存在")

/** GET customer/department: the caller's part of the company/campus/advisor tree (Node). */
fun App.departments(r: Req): List<JsonObject> {
    val campuses = myCampuses(r)
    return allDepartments().mapNotNull { company ->
        val cs = kids(company).filter { campuses.isEmpty() || it.str("code") in campuses }.map { campus ->
            val advisors = kids(campus).filter { !isAdvisor(r) || it.str("code") == r.me.personCode }
            campus.with("children" to advisors)
        }.filter { it.list("children").isNotEmpty() }
        if (cs.isEmpty()) null else company.with("children" to cs)
    }
}

/** GET customer/statusStatis2: the caller's customers counted by status, in funnel order. */
fun App.customerStatusStatis(r: Req): List<JsonObject> {
    val mine = visibleCustomers(r)
    return statuses().map { s ->
        obj("status" to s.str("code"), "statusName" to s.str("value"), "total" to mine.count { it.str("customerStatus") == s.str("code") })
    }
}

private fun App.gradeName(code: String) = store.all("phases").flatMap { it.list("grades") }.map { it.jsonObject }
    .firstOrNull { it.str("code") == code }?.str("value").orEmpty()

private fun App.studentStatusName(code: String) = store.settingObj("dic").list("customerStudentStatus").map { it.jsonObject }
    .firstOrNull { it.str("code") == code }?.str("value").orEmpty()

/** Days left until the customer's next follow-up is due (negative when overdue). */
private fun daysLeft(c: JsonObject): Long? =
    runCatching { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.str("dueDate"))) }.getOrNull()

/** CustomerItem: a customer as the status lists show it. */
private fun App.customerItem(r: Req, c: JsonObject): JsonObject {
    val left = daysLeft(c)
    val closed = c.str("customerStatus") == CLOSED
    return obj("canMove" to if (!closed && (isAdvisor(r) || r.me.personType == "12")) 1 else 0,
        "customerCode" to c.str("customerCode"), "customerName" to c.str("customerName"),
        "diff" to (left?.let { if (it < 0) "已超期${-it}天" else "${it}天" } ?: ""),
        "diffColor" to if (left != null && left < 0) "red" else "", "gradeName" to gradeName(c.str("gradeCode")),
        "lastVisit" to c.str("lastVisit"), "phone" to c.str("phone"), "top" to if (left != null && left < 0) "1" else "0",
        "currentStatus" to if (closed) statusName(c.str("customerStatus")) else studentStatusName(c.str("studentStatus")))
}

/** Sorts by the one sort key given ("1" ascending, "0" descending). */
private fun sortCustomers(list: List<JsonObject>, b: JsonObject): List<JsonObject> {
    val keys = listOf("gradeAsc" to { c: JsonObject -> c.str("gradeCode") },
        "lastVisitAsc" to { c: JsonObject -> c.str("lastVisit") },
        "diffAsc" to { c: JsonObject -> (daysLeft(c) ?: Long.MAX_VALUE).toString().padStart(20, '0') })
    val (key, by) = keys.firstOrNull { b.str(it.first).isNotBlank() } ?: return list
    val sorted = list.sortedBy(by)
    return if (b.str(key) == "0") sorted.reversed() else sorted
}

/** POST customer/queryByStatus | customer/closeList?pageIndex&pageSize, body CustomerListReq: the caller's customers filtered and sorted. */
fun App.customerList(r: Req, closed: Boolean): JsonObject {
    val b = r.bodyObj
    val status = if (closed) CLOSED else b.str("customerStatus").ifBlank { fail("缺少 customerStatus") }
    if (!closed && status == CLOSED) fail("已关单客户请查看关单列表")
    val list = visibleCustomers(r).filter { c ->
        c.str("customerStatus") == status &&
            listOf("company", "campus", "advisor", "gradeCode").all { b.str(it).isBlank() || c.str(it) == b.str(it) } &&
            (b.str("studentName").isBlank() || b.str("studentName") in c.str("customerName")) &&
            (b.str("currentStatus").isBlank() || c.str("studentStatus") == b.str("currentStatus"))
    }
    return page(sortCustomers(list, b).map { customerItem(r, it) }, r)
}

/** GET customer/advisors: the advisors of the caller's campuses, to hand customers over to. */
fun App.customerAdvisors(r: Req): List<JsonObject> =
    departments(r).flatMap(::kids).flatMap(::kids).distinctBy { it.str("code") }
        .map { obj("employeeId" to it.str("code"), "employeeName" to it.str("value")) }

/** GET customer/statusConfig?customerCode: the statuses the customer may be moved to (all but its own). */
fun App.customerStatusConfig(r: Req): List<JsonObject> {
    val c = visibleCustomer(r, r.p("customerCode"))
    return statuses().filter { it.str("code") != c.str("customerStatus") }.map { obj("code" to it.str("code"), "value" to it.str("value")) }
}

/** POST customer/move?customerCode&customerStatus. */
fun App.customerMove(r: Req): String {
    val c = visibleCustomer(r, r.p("customerCode"))
    val to = r.p("customerStatus").orEmpty()
    if (statuses().none { it.str("code") == to }) fail("状态不存在")
    if (to == c.str("customerStatus")) fail("客户已在该状态")
    store.update("customers", "customerCode", c.str("customerCode")) { it.with("customerStatus" to to) }
    return "已移动到${statusName(to)}"
}

/**
 * POST customer/transform, body TransformReq{advisor, gradeCode, customerName, newAdvisor, customerStatus}:
 * a headmaster hands the matching customers of one advisor to another; a customer whose phone the
 * new advisor already has stays and is named in phoneRepeats.
 */
fun App.customerTransform(r: Req): JsonObject {
    if (r.me.personType != "12") fail("无权转移客户")
    val b = r.bodyObj
    if (b.str("advisor").isBlank()) fail("请先选择学习顾问")
    val to = b.str("newAdvisor")
    if (customerAdvisors(r).none { it.str("employeeId") == to }) fail("顾问不存在")
    if (to == b.str("advisor")) fail("不能转移给原顾问")
    val matched = visibleCustomers(r).filter { c ->
        c.str("advisor") == b.str("advisor") && (b.str("customerStatus").isBlank() || c.str("customerStatus") == b.str("customerStatus")) &&
            (b.str("gradeCode").isBlank() || c.str("gradeCode") == b.str("gradeCode")) &&
            (b.str("customerName").isBlank() || b.str("customerName") in c.str("customerName"))
    }
    val phones = store.where("customers", "advisor" to to).map { it.str("phone") }.toSet()
    val (repeats, moved) = matched.partition { it.str("phone") in phones }
    val toCampus = allDepartments().flatMap(::kids).firstOrNull { campus -> kids(campus).any { it.str("code") == to } }?.str("code")
    moved.forEach { c -> store.update("customers", "customerCode", c.str("customerCode")) { it.with("advisor" to to, "campus" to (toCampus ?: it.str("campus"))) } }
    return obj("phoneRepeats" to repeats.map { it.str("customerName") }, "success" to moved.size, "total" to matched.size)
}

/** GET customer/info?customerCode: CustomerInfo with the call-check settings. */
fun App.customerInfo(r: Req): JsonObject {
    val c = visibleCustomer(r, r.p("customerCode"))
    val call = customerSettings().settingObjOf("call")
    val mine = c.str("advisor") == r.me.personCode || r.me.personType == "12"
    return obj("canEdit" to if (mine && c.str("customerStatus") != CLOSED) 1 else 0, "customerCode" to c.str("customerCode"),
        "customerName" to c.str("customerName"), "customerSource" to c.str("customerSource"), "customerStatus" to c.str("customerStatus"),
        "gradeCode" to c.str("gradeCode"), "phone" to c.str("phone"), "phoneRel" to c.str("phoneRel"), "schoolName" to c.str("schoolName"),
        "note" to c.str("note"), "enableTrack" to if (mine) 1 else 0, "vt" to (call.str("vt").toIntOrNull() ?: 60),
        "offset" to (call.str("offset").toIntOrNull() ?: 0), "phoneStep" to (call.str("phoneStep").toIntOrNull() ?: 24))
}

private fun JsonObject.settingObjOf(key: String): JsonObject = this[key] as? JsonObject ?: JsonObject(emptyMap())

/** POST customer/create | customer/update, body CustomerInfoReq (phone encoded as at login). */
fun App.customerSave(r: Req, create: Boolean): String {
    val b = r.bodyObj
    val phone = decodePhone(b.str("phone")) ?: fail("请输入正确的11位手机号码")
    if (b.str("customerName").trim().length !in 1..5) fail("学员姓名不能为空,长度在1-5个字符之间")
    listOf("phoneRel" to "电话关系", "schoolName" to "公校名称", "gradeCode" to "就读年级", "customerSource" to "客户来源").forEach { (k, n) ->
        if (b.str(k).isBlank()) fail("${n}不能为空")
    }
    val code = b.str("customerCode")
    if (store.all("customers").any { it.str("phone") == phone && it.str("customerCode") != code }) fail("该手机号已有客户")
    val fields = arrayOf("customerName" to b.str("customerName").trim(), "phone" to phone, "phoneRel" to b.str("phoneRel"),
        "schoolName" to b.str("schoolName"), "gradeCode" to b.str("gradeCode"), "customerSource" to b.str("customerSource"), "note" to b.str("note"))
    if (!create) {
        val c = visibleCustomer(r, code)
        if (c.str("advisor") != r.me.personCode && r.me.personType != "12") fail("无权修改该客户")
        store.update("customers", "customerCode", code) { it.with(*fields) }
        return "保存成功"
    }
    if (!isAdvisor(r)) fail("仅学习顾问可新增客户")
    val status = b.str("customerStatus").ifBlank { "1201" }
    if (status !in listOf("1201", "1202")) fail("新客户只能进入意向或上门状态")
    val campus = r.me.campusId.ifBlank { myCampuses(r).firstOrNull().orEmpty() }
    val company = allDepartments().firstOrNull { co -> kids(co).any { it.str("code") == campus } }?.str("code").orEmpty()
    val newCode = "CU" + (store.all("customers").size + 1).toString().padStart(3, '0') + System.nanoTime() % 1000
    store.insert("customers", obj("customerCode" to newCode, *fields, "customerStatus" to status, "advisor" to r.me.personCode,
        "campus" to campus, "company" to company, "studentStatus" to "1", "lastVisit" to "", "createTime" to LocalDate.now().toString(),
        "dueDate" to LocalDate.now().plusDays(3).toString()))
    return "新增成功"
}

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** "3分20秒" for 200 seconds. */
private fun durationStr(seconds: Long) = if (seconds >= 60) "${seconds / 60}分${seconds % 60}秒" else "${seconds}秒"

/**
 * POST customer/track, body AddLogReq{customerCode, content, visitTime, visitDuration, trackType, endTime}:
 * a call log ("0") needs a call at least as long as the customer's valid-call setting, another log needs its content.
 */
fun App.customerTrack(r: Req): String {
    val b = r.bodyObj
    val c = visibleCustomer(r, b.str("customerCode"))
    val call = b.str("trackType") == "0"
    val seconds = b.str("visitDuration").toLongOrNull() ?: -1
    val callSettings = customerSettings().settingObjOf("call")
    val vt = callSettings.str("vt").toLongOrNull() ?: 60
    val offset = callSettings.str("offset").toLongOrNull() ?: 0
    if (call && seconds < vt - offset) fail("通话时长小于有效通话时长(${vt})秒")
    if (!call && b.str("content").isBlank()) fail("跟踪内容不能为空")
    val time = b.str("visitTime").ifBlank { LocalDateTime.now().format(stamp) }
    store.insert("customerTracks", obj("logCode" to "L" + System.nanoTime(), "customerCode" to c.str("customerCode"),
        "trackType" to if (call) "0" else "1", "content" to b.str("content"), "trackTime" to time,
        "visitDuration" to if (call) seconds.toString() else "", "endTime" to b.str("endTime"),
        "employee" to r.me.personCode, "customerStatus" to c.str("customerStatus")))
    store.update("customers", "customerCode", c.str("customerCode")) { it.with("lastVisit" to time.take(10)) }
    return "添加成功"
}

/** GET customer/trackRecords?customerCode&asc: the customer's logs by time, "1" oldest first. */
fun App.customerTrackRecords(r: Req): List<JsonObject> {
    val c = visibleCustomer(r, r.p("customerCode"))
    val logs = store.where("customerTracks", "customerCode" to c.str("customerCode")).sortedBy { it.str("trackTime") }
    return (if (r.p("asc") == "1") logs else logs.reversed()).map { t ->
        val who = store.find("accounts", "personCode", t.str("employee"))
        val call = t.str("trackType") == "0"
        val mine = t.str("employee") == r.me.personCode
        obj("buttonType" to when { !mine -> "0"; t.str("content").isBlank() -> "1"; else -> "2" },
            "visitDuration" to (t.str("visitDuration").toLongOrNull()?.let(::durationStr) ?: ""),
            "trackType" to t.str("trackType"), "trackType1" to t.str("trackType"),
            "employeeName" to (who?.str("name") ?: t.str("employee")),
            "positionName" to store.settingObj("roleNames").str(who?.str("personType").orEmpty()),
            "trackTime" to t.str("trackTime"), "content" to t.str("content"), "trackName" to if (call) "电话跟踪" else "非电话跟踪",
            "logCode" to t.str("logCode"), "campusName" to store.find("campuses", "id", c.str("campus"))?.str("name").orEmpty(),
            "customerStatus" to listOf(statusName(t.str("customerStatus"))))
    }
}

/** POST customer/updateLogContent, body UpdateLogReq{rowId, visitContent}: the author changes a log's content. */
fun App.customerUpdateLog(r: Req): String {
    val b = r.bodyObj
    val t = store.find("customerTracks", "logCode", b.str("rowId")) ?: fail("记录不存在")
    visibleCustomer(r, t.str("customerCode"))
    if (t.str("employee") != r.me.personCode) fail("只能修改自己的跟踪记录")
    if (b.str("visitContent").isBlank()) fail("跟踪内容不能为空")
    store.update("customerTracks", "logCode", t.str("logCode")) { it.with("content" to b.str("visitContent")) }
    return "修改成功"
}

/** GET customer/dataCenter?company&campus&advisor: per status, all customers and those new this/last month and week. */
fun App.customerDataCenter(r: Req): List<JsonObject> {
    val list = visibleCustomers(r).filter { c -> listOf("company", "campus", "advisor").all { r.p(it).isNullOrBlank() || c.str(it) == r.p(it) } }
    val today = LocalDate.now()
    val monthStart = today.withDayOfMonth(1)
    val weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    fun created(c: JsonObject) = runCatching { LocalDate.parse(c.str("createTime").take(10)) }.getOrNull()
    fun count(l: List<JsonObject>, from: LocalDate, until: LocalDate) = l.count { c -> created(c)?.let { it >= from && it < until } == true }.toString()
    return statuses().map { s ->
        val l = list.filter { it.str("customerStatus") == s.str("code") }
        obj("customerStatus" to s.str("value"), "total" to l.size.toString(),
            "upMonth" to count(l, monthStart.minusMonths(1), monthStart), "currentMonth" to count(l, monthStart, today.plusDays(1)),
            "upWeek" to count(l, weekStart.minusWeeks(1), weekStart), "currentWeek" to count(l, weekStart, today.plusDays(1)))
    }
}

/** GET customer/report: the caller's company/campus/advisor tree (CustomerNode) with customers counted by status. */
fun App.customerReport(r: Req): List<JsonObject> {
    val mine = visibleCustomers(r)
    fun node(n: JsonObject, type: String, field: String, children: List<JsonObject>): JsonObject {
        val l = mine.filter { it.str(field) == n.str("code") }
        val counts = statuses().associate { "cs" + it.str("code") to l.count { c -> c.str("customerStatus") == it.str("code") } }
        return JsonObject(counts.mapValues { json(it.value) } + mapOf("id" to json(n.str("code")), "value" to json(n.str("value")),
            "type" to json(type), "validResource" to json(l.count { it.str("customerStatus") != CLOSED }), "children" to json(children)))
    }
    return departments(r).map { co ->
        node(co, "company", "company", kids(co).map { ca -> node(ca, "campus", "campus", kids(ca).map { a -> node(a, "xxgw", "advisor", emptyList()) }) })
    }
}
