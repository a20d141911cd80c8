// Stand-in for the school's backend: the staff's renewal ("retired": stopped, finished, refunded
// students) endpoints: the function home, the filters and the filtered resource list, a student's
// latest visit task, the call-checked visit submit and the visit history. Computed from data.json's
// "renewalTypes", "renewalZones", "renewalStaff", "renewalStudents" and "renewalTasks".
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.*

fun App.renewalRoutes(): Map<String, Handler> = mapOf(
    "rs/funcConfigs" to this::rsFuncConfigs,
    "rs/filters" to this::rsFilters,
    "rs/list" to this::rsList,
    "rs/latestTask" to this::rsLatestTask,
    "rs/submitVisit" to this::rsSubmitVisit,
    "rs/taskListByStudent" to this::rsTaskListByStudent,
)

private val rsStamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun kidsOf(n: JsonObject) = n.list("children").map { it.jsonObject }

private fun App.rsTypeName(code: String) = store.find("renewalTypes", "code", code)?.str("value").orEmpty()

private fun App.rsStaffName(code: String) = store.find("renewalStaff", "code", code)?.str("value").orEmpty()

private fun App.rsGrades(): List<JsonObject> = store.all("phases").flatMap { it.list("grades") }.map { it.jsonObject }

/** The campuses the caller works in (all when the account names none). */
private fun App.rsCampuses(r: Req): List<String> = account(r).strings("campuses")

/** The students of the caller's campuses. */
private fun App.rsStudents(r: Req): List<JsonObject> {
    val campuses = rsCampuses(r)
    return store.all("renewalStudents").filter { campuses.isEmpty() || it.str("campusId") in campuses }
}

private fun App.rsStudent(r: Req, id: String?): JsonObject =
    rsStudents(r).firstOrNull { it.str("studentId") == id } ?: fail("学员不存在")

/** The student's open task (not yet visited), else the last one. */
private fun App.rsLatest(studentId: String): JsonObject? {
    val tasks = store.where("renewalTasks", "studentId" to studentId)
    return tasks.lastOrNull { it.str("status") == "open" } ?: tasks.maxByOrNull { it.str("visitTime") }
}

/** GET rs/funcConfigs: each renewal type with the number of the caller's students in it (RetiredHomeItem). */
fun App.rsFuncConfigs(r: Req): List<JsonObject> {
    val mine = rsStudents(r)
    return store.all("renewalTypes").map { t ->
        obj("code" to t.str("code"), "value" to t.str("value"), "count" to mine.count { it.str("visitType") == t.str("code") }.toString())
    }
}

/** GET rs/filters?visitType: zone/branch/campus tree of the caller's campuses, grades, new-sign staff and study managers (VisitFilter). */
fun App.rsFilters(r: Req): JsonObject {
    if (store.find("renewalTypes", "code", r.p("visitType").orEmpty()) == null) fail("类型不存在")
    val campuses = rsCampuses(r)
    val tree = store.all("renewalZones").mapNotNull { zone ->
        val branches = kidsOf(zone).mapNotNull { branch ->
            val cs = kidsOf(branch).filter { campuses.isEmpty() || it.str("code") in campuses }
            if (cs.isEmpty()) null else branch.with("children" to cs)
        }
        if (branches.isEmpty()) null else zone.with("children" to branches)
    }
    val shown = tree.flatMap(::kidsOf).flatMap(::kidsOf).map { it.str("code") }
    val staff = { role: String ->
        store.all("renewalStaff").filter { role in it.strings("roles") && it.str("campusId") in shown }
            .map { obj("code" to it.str("code"), "value" to it.str("value"), "campusId" to it.str("campusId")) }
    }
    return obj("filter" to tree, "grade" to rsGrades().map { obj("code" to it.str("code"), "value" to it.str("value")) },
        "counselor" to staff("counselor"), "xgs" to staff("xgs"))
}

/** GET rs/list (QM zoneId, companyId, campusId, gradeId, counselorId, xgsId, lastFeeType, visitType, studentName, pageIndex, pageSize). */
fun App.rsList(r: Req): JsonObject {
    val zones = store.all("renewalZones")
    val campusesOf = { code: String ->
        zones.filter { it.str("code") == code }.flatMap(::kidsOf).flatMap(::kidsOf).map { it.str("code") } +
            zones.flatMap(::kidsOf).filter { it.str("code") == code }.flatMap(::kidsOf).map { it.str("code") }
    }
    val zone = r.p("zoneId").orEmpty()
    val company = r.p("companyId").orEmpty()
    val name = r.p("studentName").orEmpty().trim()
    val list = rsStudents(r).filter { s ->
        s.str("visitType") == r.p("visitType") &&
            (zone.isBlank() || s.str("campusId") in campusesOf(zone)) &&
            (company.isBlank() || s.str("campusId") in campusesOf(company)) &&
            listOf("campusId", "gradeId", "counselorId", "xgsId", "lastFeeType").all { k ->
                r.p(k).isNullOrBlank() || s.str(k) == r.p(k)
            } &&
            (name.isEmpty() || name in s.str("name"))
    }.sortedBy { it.str("statusDate") }.map { s ->
        val task = rsLatest(s.str("studentId"))
        val diff = task?.takeIf { it.str("status") == "open" }?.let {
            ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(it.str("checkTime").take(10))).toInt()
        } ?: -1
        obj("studentId" to s.str("studentId"), "name" to s.str("name"),
            "gradeName" to rsGrades().firstOrNull { it.str("code") == s.str("gradeId") }?.str("value").orEmpty(),
            "counselorName" to rsStaffName(s.str("counselorId")), "xgsName" to rsStaffName(s.str("xgsId")),
            "lastFeeType" to when (s.str("lastFeeType")) { "1" -> "结课"; "0" -> "退费"; else -> "" },
            "fee" to s.str("fee"), "times" to s.str("times"), "upFinish" to s.str("upFinish"),
            "offDay" to s.str("offDay").toIntOrNull(), "offDayName" to "停课天数：${s.str("offDay")}天",
            "statusDate" to s.str("statusDate"), "diff" to diff,
            "visitCount" to store.where("renewalTasks", "studentId" to s.str("studentId"), "status" to "done").size.toString(),
            "visitType" to s.str("visitType"), "visitTypeName" to rsTypeName(s.str("visitType")),
            "callStatus" to if (task?.str("status") == "done" && task.str("visitTime").startsWith(LocalDate.now().toString())) "已拨打" else "")
    }
    return page(list, r)
}

/** GET rs/latestTask?studentId: the student's current visit task (VisitTaskDetails); editable while it is open. */
fun App.rsLatestTask(r: Req): JsonObject {
    val s = rsStudent(r, r.p("studentId"))
    val t = rsLatest(s.str("studentId")) ?: fail("暂无回访任务")
    val done = t.str("status") == "done"
    val seconds = t.str("duration").toIntOrNull() ?: 0
    return obj("taskId" to t.str("taskId"), "studentId" to s.str("studentId"), "studentName" to s.str("name"),
        "visitTypeName" to rsTypeName(t.str("visitType")), "smstel" to s.str("smstel"), "fee" to s.str("fee"),
        "times" to s.str("times"), "counselor" to rsStaffName(s.str("counselorId")), "xgs" to rsStaffName(s.str("xgsId")),
        "offDay" to s.str("offDay").toIntOrNull(), "createTime" to t.str("createTime"), "checkTime" to t.str("checkTime"),
        "visitDuration" to (t.str("visitDuration").toIntOrNull() ?: 60), "offset" to (t.str("offset").toIntOrNull() ?: 0),
        "visitNote" to t.str("visitNote"), "edit" to if (done) 0 else 1, "visitTime" to t.str("visitTime"),
        "phoneStep" to 24, "duration" to if (done) "${seconds / 60}分${seconds % 60}秒" else "", "durationInt" to seconds)
}

/** POST rs/submitVisit, body SubmitVisitReq{taskId, duration, visitNote, visitTime}: closes an open task with the call's length and the note. */
fun App.rsSubmitVisit(r: Req): String {
    val b = r.bodyObj
    val t = store.find("renewalTasks", "taskId", b.str("taskId")) ?: fail("回访任务不存在")
    rsStudent(r, t.str("studentId"))
    if (t.str("status") != "open") fail("该回访已提交")
    val duration = b.str("duration").toLongOrNull() ?: 0
    val need = t.str("visitDuration").toIntOrNull() ?: 60
    if (duration < need) fail("通话时长不足${need}秒，请先拨打电话")
    if (b.str("visitNote").isBlank()) fail("请填写反馈记录")
    store.update("renewalTasks", "taskId", t.str("taskId")) {
        it.with("status" to "done", "duration" to duration.toString(), "visitNote" to b.str("visitNote"),
            "visitTime" to b.str("visitTime").ifBlank { LocalDateTime.now().format(rsStamp) },
            "executor" to r.me.personCode, "updateTime" to LocalDateTime.now().format(rsStamp))
    }
    return "提交成功"
}

/** GET rs/taskListByStudent (QM studentId, pageIndex, pageSize, orderDown "0" newest first): the student's finished visits (RetiredLogItem). */
fun App.rsTaskListByStudent(r: Req): JsonObject {
    val s = rsStudent(r, r.p("studentId"))
    val done = store.where("renewalTasks", "studentId" to s.str("studentId"), "status" to "done").sortedBy { it.str("updateTime") }
    val items = done.mapIndexed { i, t ->
        val executor = store.find("accounts", "personCode", t.str("executor"))
        val seconds = t.str("duration").toIntOrNull() ?: 0
        obj("taskId" to t.str("taskId"), "updateTime" to t.str("updateTime"), "visitCount" to i + 1,
            "visitNote" to t.str("visitNote"), "visitType" to t.str("visitType"), "visitTypeName" to rsTypeName(t.str("visitType")),
            "executorName" to (executor?.str("name") ?: rsStaffName(t.str("executor"))),
            "executorPosition" to store.settingObj("roleNames").str(executor?.str("personType").orEmpty()),
            "campusName" to store.find("campuses", "id", s.str("campusId"))?.str("name").orEmpty(),
            "duration" to "通话${seconds / 60}分${seconds % 60}秒")
    }
    return page(if (r.p("orderDown") == "1") items else items.reversed(), r)
}
