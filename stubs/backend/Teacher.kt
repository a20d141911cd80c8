// Stand-in for the school's backend: the teacher's endpoints (roll call, timetable, handouts,
// rewards), computed from data.json's "courses", "handouts", "handoutConfig" and "scores".
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.*

fun App.teacherRoutes(): Map<String, Handler> = mapOf(
    "attend/todayCourse" to this::todayCourse,
    "attend/courseList" to this::courseList,
    "attend/courseDetail" to this::courseDetail,
    "attend/attend" to this::attend,
    "lnl/config" to { _ -> store.all("handoutConfig") },
    "lnl/root" to { r -> handoutChildren(r, "") },
    "lnl/subs" to { r -> handoutChildren(r, r.p("code") ?: fail("缺少 code")) },
    "lnl/search" to this::handoutSearch,
    "myScore" to this::myScore,
    "scoreDetail" to this::scoreDetail,
)

// ---- roll call and timetable -------------------------------------------------------------------

/** The caller's courses (by teacher personCode), in date and time order. */
private fun App.myCourses(r: Req): List<JsonObject> =
    store.where("courses", "teacher" to r.me.personCode).sortedWith(compareBy({ it.str("date") }, { it.str("courseTime") }))

private fun App.teacherName(r: Req) = account(r).str("name")

private fun students(course: JsonObject) = course.list("students").map { it.jsonObject }

/** NamedItem: one of today's courses as the roll-call list shows it. */
private fun App.namedItem(r: Req, c: JsonObject): JsonObject {
    val s = students(c)
    return obj("attendanceCount" to s.count { it.str("isAttend") == "1" }.toString(), "campusName" to c.str("campusName"),
        "className" to c.str("className"), "classRoom" to c.str("classRoom"), "courseId" to c.str("courseId"),
        "courseTime" to c.str("courseTime"), "duration" to c.str("duration"), "finished" to c.str("finished"),
        "sendWx" to c.str("sendWx").ifBlank { "0" }, "studentCount" to s.size.toString(),
        "studentName" to s.joinToString("、") { it.str("studentName") }, "teacherName" to teacherName(r))
}

/** POST attend/todayCourse: the caller's courses dated today. */
fun App.todayCourse(r: Req): List<JsonObject> =
    myCourses(r).filter { it.str("date") == LocalDate.now().toString() }.map { namedItem(r, it) }

/** POST attend/courseList?startDate&endDate: the caller's courses in that range, grouped by day (DayCourse). */
fun App.courseList(r: Req): List<JsonObject> {
    val start = r.p("startDate")?.let(LocalDate::parse) ?: fail("缺少 startDate")
    val end = r.p("endDate")?.let(LocalDate::parse) ?: fail("缺少 endDate")
    return myCourses(r).filter { LocalDate.parse(it.str("date")) in start..end }.groupBy { it.str("date") }.map { (date, list) ->
        obj("date" to date, "list" to list.map { c ->
            val s = students(c)
            obj("campusName" to c.str("campusName"), "className" to c.str("className"), "classRoom" to c.str("classRoom"),
                "courseId" to c.str("courseId"), "count" to s.size, "courseTime" to c.str("courseTime"),
                "finished" to c.str("finished").toIntOrNull(), "teacherName" to teacherName(r), "total" to s.count { it.str("isAttend") == "1" },
                "subjectName" to c.str("subjectName"))
        })
    }
}

private fun App.myCourse(r: Req): JsonObject {
    val id = r.p("courseId") ?: fail("缺少 courseId")
    return myCourses(r).firstOrNull { it.str("courseId") == id } ?: fail("课程不存在")
}

/** POST attend/courseDetail?courseId: NamedDetailResp with each student's attendance and lessons left. */
fun App.courseDetail(r: Req): JsonObject {
    val c = myCourse(r)
    return obj("courseId" to c.str("courseId"), "one" to (c.str("one").toIntOrNull() ?: 0), "unit" to c.str("unit"),
        "updateTime" to c.str("updateTime"), "directBind" to c.str("directBind"), "qt" to c.str("qt"),
        "students" to students(c).map { s ->
            obj("isAttend" to (s.str("isAttend").toIntOrNull() ?: 0), "isCost" to (s.str("isCost").toIntOrNull() ?: 0),
                "remainAmount" to s.str("remainAmount"), "studentId" to s.str("studentId"), "studentName" to s.str("studentName"),
                "classId" to c.str("classId"), "subjectId" to c.str("subjectId"), "campusId" to c.str("campusId"), "qt" to c.str("qt"))
        })
}

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * POST attend/attend, body NameReq{courseId, updateTime, sendWx, students}: the listed students
 * attend and are charged one lesson (refused below one lesson left); the others don't. A stale
 * updateTime means someone else saved the roll call first. Once the caller has no unfinished
 * course up to today, a limited account (teacherUse 705) is limited no more.
 */
fun App.attend(r: Req): String {
    val b = r.bodyObj
    val c = myCourse(r)
    if (b.str("updateTime") != c.str("updateTime")) fail("点名信息已更新，请刷新后重试")
    val ids = b.str("students").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    if (ids.isEmpty()) fail("请选择出勤的学员")
    val list = students(c)
    ids.firstOrNull { id -> list.none { it.str("studentId") == id } }?.let { fail("学员 $it 不在本课程中") }
    val updated = list.map { s ->
        val was = s.str("isCost") == "1"
        val now = s.str("studentId") in ids
        val left = s.str("remainAmount").toBigDecimal()
        if (now && !was && left < java.math.BigDecimal.ONE) fail(s.str("studentName") + "学员剩余课次不足,不能出勤计费")
        // Charging follows attendance; a change of mind refunds the lesson.
        val amount = when {
            now && !was -> left - java.math.BigDecimal.ONE
            !now && was -> left + java.math.BigDecimal.ONE
            else -> left
        }
        s.with("isAttend" to if (now) 1 else 0, "isCost" to if (now) 1 else 0, "remainAmount" to amount.stripTrailingZeros().toPlainString())
    }
    store.update("courses", "courseId", c.str("courseId")) {
        it.with("students" to updated, "finished" to "1", "sendWx" to b.str("sendWx"), "updateTime" to LocalDateTime.now().format(stamp))
    }
    val today = LocalDate.now().toString()
    if (myCourses(r).none { it.str("finished") == "0" && it.str("date") <= today })
        store.update("accounts", "id", r.me.accountId) { if (it.str("teacherUse") == "705") it.with("teacherUse" to "") else it }
    return "点名成功"
}

// ---- handouts ----------------------------------------------------------------------------------

/** HandoutHomeItem; a folder's items summary counts what it holds. */
private fun App.handoutItem(h: JsonObject) = obj("code" to h.str("code"), "folder" to (h.str("folder") == "true"),
    "parentId" to h.str("parentId"), "value" to h.str("value"), "size" to h.str("size"), "updateTime" to h.str("updateTime"),
    "url" to h.str("url"), "section" to (h.str("section").toFloatOrNull() ?: 0f),
    "items" to if (h.str("folder") == "true") store.where("handouts", "parentId" to h.str("code")).size.toString() + "项" else "")

/** GET lnl/root and lnl/subs?code: the folders and files directly inside folder [parent] ("" = root). */
fun App.handoutChildren(r: Req, parent: String): List<JsonObject> {
    r.me
    if (parent.isNotEmpty() && store.where("handouts", "code" to parent, "folder" to "true").isEmpty()) fail("资料夹不存在")
    return store.all("handouts").filter { it.str("parentId") == parent }.map { handoutItem(it) }
}

/** Folder names from the root down to [h]'s folder, e.g. "数学/七年级". */
private fun App.pathName(h: JsonObject): String {
    val names = mutableListOf<String>()
    var parent = h.str("parentId")
    while (parent.isNotEmpty()) {
        val folder = store.find("handouts", "code", parent) ?: break
        names.add(0, folder.str("value"))
        parent = folder.str("parentId")
    }
    return names.joinToString("/")
}

/**
 * POST lnl/search?pageIndex&pageSize, body HandoutSearchReq{code, str}: files whose scope lies under
 * the config node [code] (scope codes are the node codes joined by "-") and whose name holds [str].
 */
fun App.handoutSearch(r: Req): JsonObject {
    r.me
    val b = r.bodyObj
    val code = b.str("code")
    val text = b.str("str").trim()
    val hits = store.all("handouts").filter { h ->
        h.str("folder") != "true" && (code.isBlank() || h.str("scope") == code || h.str("scope").startsWith("$code-")) &&
            (text.isEmpty() || h.str("value").contains(text, ignoreCase = true))
    }.sortedByDescending { it.str("updateTime") }.map { h ->
        obj("fileName" to h.str("value"), "lnCode" to h.str("code"), "pathName" to pathName(h), "size" to h.str("size"),
            "updateTime" to h.str("updateTime"), "url" to h.str("url"))
    }
    return page(hits, r)
}

// ---- rewards -----------------------------------------------------------------------------------

/** The caller's reward records of [type] ("1" earned, "2" used), newest first. */
private fun App.scores(r: Req, type: String) =
    store.where("scores", "personCode" to r.me.personCode, "type" to type).sortedByDescending { it.str("updateTime") + it.str("opTime") }

private fun points(list: List<JsonObject>) = list.sumOf { it.str("points").toIntOrNull() ?: 0 }

/** GET myScore: RewardOverview summed from the caller's earned and used records. */
fun App.myScore(r: Req): JsonObject {
    val earned = points(scores(r, "1"))
    val used = points(scores(r, "2"))
    return obj("balance" to earned - used, "offScore" to used, "totalScore" to earned, "moduleConfig" to null,
        "studentPointChangeHint" to store.settingObj("points").str("hint"), "tiedUp" to null)
}

/** GET scoreDetail?type&pageIndex&pageSize: a page of the caller's earned (1) or used (2) records (RewardItem). */
fun App.scoreDetail(r: Req): JsonObject {
    val type = r.p("type")?.takeIf { it == "1" || it == "2" } ?: fail("type 只能是 1 或 2")
    return page(scores(r, type).map { s ->
        JsonObject(s.filterKeys { it in setOf("ruleName", "campusName", "className", "itemName", "itemValue", "updateTime", "offType", "opTime", "scoreOff") })
    }, r)
}
