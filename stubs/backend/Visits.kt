// Stand-in for the school's backend: the study managers' normal visits (xgs/*): filters, the visit
// report by date range, the students to call, their visit logs (a log needs a call of at least the
// valid duration) and the latest logs, computed from data.json's "xgsStudents", "xgsVisits" and the
// "xgsSettings" setting.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.*

fun App.visitRoutes(): Map<String, Handler> = mapOf(
    "xgs/filters" to this::xgsFilters,
    "xgs/items" to { _ -> xgsSettings().list("items") },
    "xgs/report" to this::xgsReport,
    "xgs/resources" to this::xgsResources,
    "xgs/resourceVisitRecords" to this::xgsLatestRecords,
    "xgs/visitRecords" to this::xgsVisitRecords,
    "xgs/submitRecord" to this::xgsSubmitRecord,
    "xgs/updateVisitContent" to this::xgsUpdateVisitContent,
)

private fun App.xgsSettings(): JsonObject = store.settingObj("xgsSettings")

/** The zone -> branch -> campus tree (VisitDic). */
private fun App.zones(): List<JsonObject> = xgsSettings().list("zones").map { it.jsonObject }

private fun kidsOf(n: JsonObject) = n.list("children").map { it.jsonObject }

/** Where a campus sits: (zone, branch, campus) nodes, or null when it is in no zone. */
private fun App.placeOf(campus: String): Triple<JsonObject, JsonObject, JsonObject>? {
    for (z in zones()) for (b in kidsOf(z)) for (c in kidsOf(b)) if (c.str("code") == campus) return Triple(z, b, c)
    return null
}

/** The study managers (EmployeeDic: code, value, campusId). */
private fun App.xgsList(): List<JsonObject> = xgsSettings().list("xgs").map { it.jsonObject }

private fun App.xgsName(code: String) = xgsList().firstOrNull { it.str("code") == code }?.str("value").orEmpty()

private fun App.xgsDicName(list: String, code: String) =
    xgsSettings().list(list).map { it.jsonObject }.firstOrNull { it.str("code") == code }?.str("value").orEmpty()

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun dayOf(time: String): LocalDate = LocalDate.parse(time.take(10))

/** "N天" since [day], "今天" for today, "无" when there is none. */
private fun since(day: LocalDate?): String = when (day) {
    null -> "无"
    else -> ChronoUnit.DAYS.between(day, LocalDate.now()).let { if (it <= 0) "今天" else "${it}天" }
}

/** GET xgs/filters: campus tree, grades, resource (visit) types, study managers and the report tips. */
fun App.xgsFilters(r: Req): JsonObject {
    r.me
    val s = xgsSettings()
    return obj("filter" to s["zones"], "grade" to s["grades"], "recourses" to s["visitTypes"],
        "counselor" to JsonArray(emptyList()), "xgs" to s["xgs"], "tips" to s["tips"])
}

/** Students matching the list filters of the query (zoneId, companyId, campusId, xgsId, gradeId, visitType, studentName). */
private fun App.filteredStudents(r: Req, skip: String = ""): List<JsonObject> = store.all("xgsStudents").filter { st ->
    val place = placeOf(st.str("campus"))
    fun match(param: String, value: String?) = param == skip || r.p(param).isNullOrBlank() || r.p(param) == value
    match("zoneId", place?.first?.str("code")) && match("companyId", place?.second?.str("code")) &&
        match("campusId", st.str("campus")) && match("xgsId", st.str("xgs")) && match("gradeId", st.str("gradeCode")) &&
        match("visitType", st.str("visitType")) && st.str("name").contains(r.p("studentName").orEmpty())
}

private fun App.visitsOf(studentId: String) =
    store.where("xgsVisits", "studentId" to studentId).sortedByDescending { it.str("visitTime") }

/** GET xgs/resources: the students to call (VisitNormalResItem), with the call rules of the settings. */
fun App.xgsResources(r: Req): JsonObject {
    r.me
    val call = xgsSettings()["call"]?.jsonObject ?: JsonObject(emptyMap())
    val list = filteredStudents(r).sortedBy { it.str("studentId") }.map { st ->
        val last = visitsOf(st.str("studentId")).firstOrNull()?.str("visitTime")?.let(::dayOf)
        obj("studentId" to st.str("studentId"), "name" to st.str("name"), "smstel" to st.str("smstel"),
            "campusName" to placeOf(st.str("campus"))?.third?.str("value").orEmpty(),
            "employeeName" to xgsName(st.str("xgs")), "gradeCode" to st.str("gradeCode"),
            "gradeName" to xgsDicName("grades", st.str("gradeCode")), "visitType" to st.str("visitType"),
            "visitTypeName" to xgsDicName("visitTypes", st.str("visitType")), "fee" to st.str("fee"), "times" to st.str("times"),
            "courseTime" to since(st.str("lastCourse").takeIf { it.isNotBlank() }?.let(::dayOf)), "visitTime" to since(last),
            "vt" to call["vt"], "offset" to call["offset"], "call" to call["call"], "callSetting" to call["callSetting"],
            "record" to call["record"], "point" to st.str("point"), "callStatus" to if (last == LocalDate.now()) "已拨打" else "")
    }
    return page(list, r)
}

/** A visit log as the app shows it; [me] may add to or change only their own logs. */
private fun App.logItem(v: JsonObject, me: String): JsonObject {
    val st = store.find("xgsStudents", "studentId", v.str("studentId"))
    val button = when {
        v.str("xgs") != me -> 0
        v.str("visitContent").isBlank() -> 1
        else -> 2
    }
    return obj("rowId" to v.str("rowId"), "buttonType" to button, "visitDuration" to "${v.str("visitDuration")}秒",
        "visitName" to xgsName(v.str("xgs")), "visitTime" to v.str("visitTime"),
        "campusName" to placeOf(st?.str("campus").orEmpty())?.third?.str("value").orEmpty(),
        "visitContent" to v.str("visitContent"), "studentName" to st?.str("name").orEmpty(),
        "gradeCode" to st?.str("gradeCode").orEmpty(), "gradeName" to xgsDicName("grades", st?.str("gradeCode").orEmpty()),
        "visitType" to v.str("visitType"), "visitTypeName" to xgsDicName("visitTypes", v.str("visitType")))
}

/** GET xgs/visitRecords?studentId: that student's logs, newest first. */
fun App.xgsVisitRecords(r: Req): JsonObject {
    val id = r.p("studentId")?.takeIf { it.isNotBlank() } ?: fail("缺少学员")
    store.find("xgsStudents", "studentId", id) ?: fail("学员不存在")
    return page(visitsOf(id).map { logItem(it, r.me.personCode) }, r)
}

/** GET xgs/resourceVisitRecords: the latest logs of the filtered students by the chosen study manager, newest first. */
fun App.xgsLatestRecords(r: Req): JsonObject {
    val students = filteredStudents(r, skip = "xgsId")
        .map { it.str("studentId") }.toSet()
    val xgs = r.p("xgsId").orEmpty()
    val list = store.all("xgsVisits").filter { it.str("studentId") in students && (xgs.isBlank() || it.str("xgs") == xgs) }
        .sortedByDescending { it.str("visitTime") }.map { logItem(it, r.me.personCode) }
    return page(list, r)
}

/** POST xgs/submitRecord: a log of a call; the call must last at least the valid duration (vt seconds). */
fun App.xgsSubmitRecord(r: Req): String {
    val b = r.bodyObj
    val student = store.find("xgsStudents", "studentId", b.str("studentId")) ?: fail("学员不存在")
    val vt = xgsSettings()["call"]?.jsonObject?.str("vt")?.toLongOrNull() ?: 0
    val duration = b.str("visitDuration").toLongOrNull() ?: fail("缺少通话时长")
    if (duration < vt) fail("通话时长小于${vt}秒，不记录")
    val time = b.str("visitTime").ifBlank { LocalDateTime.now().format(stamp) }
    runCatching { LocalDateTime.parse(time, stamp) }.getOrElse { fail("通话时间格式错误") }
    val n = store.all("xgsVisits").size + 1
    store.insert("xgsVisits", obj("rowId" to "XV%03d".format(n), "studentId" to student.str("studentId"),
        "xgs" to r.me.personCode, "visitTime" to time, "visitDuration" to duration.toString(),
        "visitContent" to b.str("visitContent"), "visitType" to b.str("visitType").ifBlank { student.str("visitType") },
        "endTime" to b.str("endTime"), "durationType" to b.str("durationType")))
    return "回访记录已提交"
}

/** POST xgs/updateVisitContent: the note of one's own log. */
fun App.xgsUpdateVisitContent(r: Req): String {
    val id = r.bodyObj.str("rowId")
    val v = store.find("xgsVisits", "rowId", id) ?: fail("回访记录不存在")
    if (v.str("xgs") != r.me.personCode) fail("只能修改自己的回访记录")
    store.update("xgsVisits", "rowId", id) { it.with("visitContent" to r.bodyObj.str("visitContent")) }
    return "修改成功"
}

/** GET xgs/report?startDate&endDate: zone -> branch -> campus -> study manager figures of the visits in the range. */
fun App.xgsReport(r: Req): JsonObject {
    r.me
    val start = r.p("startDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: fail("请选择开始日期")
    val end = r.p("endDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: fail("请选择结束日期")
    if (end < start) fail("结束日期不能早于开始日期")
    val types = xgsSettings().list("visitTypes").map { it.jsonObject.str("code") }
    val visits = store.all("xgsVisits").filter { dayOf(it.str("visitTime")) in start..end }
    fun node(id: String, type: String, value: String, students: List<JsonObject>, children: List<JsonObject>): JsonObject {
        val ids = students.map { it.str("studentId") }.toSet()
        val mine = visits.filter { it.str("studentId") in ids }
        val minutes = mine.sumOf { it.str("visitDuration").toLong() } / 60.0
        val figures = mapOf("resources" to ids.size.toString(),
            "personTotal" to mine.map { it.str("studentId") }.toSet().size.toString(),
            "visitDuration" to "%.1f".format(minutes)) +
            types.associateWith { t -> mine.count { it.str("visitType") == t }.toString() }
        return JsonObject(figures.mapValues { JsonPrimitive(it.value) } + mapOf("id" to JsonPrimitive(id),
            "type" to JsonPrimitive(type), "value" to JsonPrimitive(value), "children" to JsonArray(children)))
    }
    val all = store.all("xgsStudents")
    val zones = zones().mapNotNull { z ->
        val branches = kidsOf(z).mapNotNull { b ->
            val campuses = kidsOf(b).mapNotNull { c ->
                val inCampus = all.filter { it.str("campus") == c.str("code") }
                if (inCampus.isEmpty()) null
                else node(c.str("code"), "campus", c.str("value"), inCampus, inCampus.groupBy { it.str("xgs") }.map { (x, sts) ->
                    node(c.str("code") + "-" + x, "xgs", xgsName(x), sts, emptyList())
                })
            }
            if (campuses.isEmpty()) null
            else node(b.str("code"), "branch", b.str("value"), all.filter { placeOf(it.str("campus"))?.second == b }, campuses)
        }
        if (branches.isEmpty()) null
        else node(z.str("code"), "zone", z.str("value"), all.filter { placeOf(it.str("campus"))?.first == z }, branches)
    }
    return node("all", "all", "合计", all.filter { placeOf(it.str("campus")) != null }, zones)
}
