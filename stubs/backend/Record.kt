// Stand-in for the school's backend: learning records (arch/*), the score chart (student/score),
// my students (employee/campus, employee/queryStudents) and self-test papers (tp/*), answered from
// the "archClasses", "arches", "archCourses", "archServes", "archScores", "warZones", "students"
// and "papers" records of data.json; a campus's "selfCreate" and "enableUnTestType" answer
// tp/config and its papers' not-tested types.
package backend

import kotlinx.serialization.json.*

fun App.recordRoutes(): Map<String, Handler> = mapOf(
    "arch/classSubject2" to this::classSubject,
    "arch/archList" to this::archList,
    "arch/bindCourse" to this::bindCourse,
    "arch/classRecords" to this::classRecords,
    "arch/detail" to this::archDetail,
    "arch/upload" to this::archUpload,
    "student/score" to this::studentScore,
    "employee/campus" to this::employeeCampus,
    "employee/queryStudents" to this::queryStudents,
    "tp/taskList" to this::taskList,
    "tp/config" to this::paperConfig,
    "tp/taskDetail" to this::taskDetail,
    "tp/selfCreate" to this::selfCreate,
    "tp/taskSubmit" to this::taskSubmit,
    "tp/selfAuditAudit" to this::selfAuditAudit,
)

/** The student a call is about: the given studentId, else the logged-in student. */
private fun Req.student(): String = p("studentId")?.takeIf { it.isNotBlank() } ?: me.personCode

internal fun App.studentName(code: String) = store.find("accounts", "personCode", code)?.str("name")
    ?: store.find("students", "studentId", code)?.str("name").orEmpty()

/** GET arch/classSubject2?campusId&studentId: the student's classes grouped by course kind (qt), then subject. */
fun App.classSubject(r: Req): List<JsonObject> {
    val classes = store.where("archClasses", "studentId" to r.student(), "campusId" to r.p("campusId"))
    return classes.groupBy { it.str("qt") }.map { (qt, byQt) ->
        obj("qt" to qt, "qtName" to byQt.first().str("qtName"), "subjects" to byQt.groupBy { it.str("subjectId") }.map { (id, bySubject) ->
            obj("subjectId" to id, "subjectName" to bySubject.first().str("subjectName"), "classes" to bySubject.map { c ->
                obj("campusId" to c.str("campusId"), "campusName" to store.find("campuses", "id", c.str("campusId"))?.str("name"),
                    "classId" to c.str("classId"), "className" to c.str("className"), "classOpenDate" to c.str("classOpenDate"),
                    "gradeId" to c.str("gradeId"), "studentId" to c.str("studentId"), "studentName" to studentName(c.str("studentId")),
                    "subjectId" to id)
            })
        })
    }
}

/** GET arch/archList?studentId&subjectId&classId: the class's archive in order, where the next open record is, unbound lessons. */
fun App.archList(r: Req): JsonObject {
    val arches = store.where("arches", "studentId" to r.student(), "classId" to r.p("classId")).sortedBy { it.str("sort").toIntOrNull() }
    val next = arches.indexOfFirst { it.str("pageStatus") == "02" || it.str("pageStatus") == "50" }.coerceAtLeast(0)
    val courses = store.where("archCourses", "studentId" to r.student(), "classId" to r.p("classId"))
    return obj("arches" to arches.map { a ->
        obj("recordId" to a.str("recordId"), "recordName" to a.str("recordName"), "recordType" to a.str("recordType"),
            "pageStatus" to a.str("pageStatus"), "bindTime" to a.str("bindTime"), "sort" to a.str("sort").toInt(),
            "open" to 1, "canMove" to 0, "executor" to "", "sourceSort" to a.str("sort").toInt(), "data" to a.list("data"))
    }, "locationIndex" to next, "unBindCourse" to courses.map { obj("courseId" to it.str("courseId"), "startTime" to it.str("startTime")) })
}

/** POST arch/bindCourse {courseId, recordId, bindTime}: fixes the lesson to the record, which unlocks it. */
fun App.bindCourse(r: Req): String {
    val course = store.find("archCourses", "courseId", r.p("courseId").orEmpty()) ?: fail("课次不存在")
    store.update("arches", "recordId", r.p("recordId").orEmpty()) {
        it.with("bindTime" to r.p("bindTime"), "pageStatus" to "02")
    } ?: fail("档案不存在")
    store.all("archCourses").remove(course)
    return "匹配成功"
}

/** GET arch/classRecords?studentId&classId&pageIndex&pageSize: the class's service records. */
fun App.classRecords(r: Req): JsonObject =
    page(store.where("archServes", "studentId" to r.student(), "classId" to r.p("classId")), r, defaultSize = 40)

/** The archive record of a detail or upload call: a record of the class's archive, or a service record (arch/classRecords) by its crId. */
private fun App.arch(id: String): JsonObject = store.find("arches", "recordId", id)
    ?: store.find("archServes", "crId", id)?.with("recordId" to id) ?: fail("档案不存在")

/** A lesson whose time is not bound yet (pageStatus "50") keeps its records locked. */
private fun lockDesc(a: JsonObject) = if (a.str("pageStatus") == "50") "请先为${a.str("recordName")}选择上课时间，匹配排课后解锁" else ""

/** GET arch/detail?recordId&recordType: the record's form (Detail) with what was sent before; locked records can't be edited. */
fun App.archDetail(r: Req): JsonObject {
    val a = arch(r.p("recordId").orEmpty())
    val c = store.find("archClasses", "classId", a.str("classId"))
    return obj("recordName" to a.str("recordName"), "lockDesc" to lockDesc(a), "link" to null, "uploadLimit" to null,
        "titles" to a.list("titles"), "studentName" to studentName(a.str("studentId")), "campusName" to
            store.find("campuses", "id", c?.str("campusId").orEmpty())?.str("name"), "openDate" to c?.str("classOpenDate"),
        "detail" to archDoc(a, r.p("recordType")))
}

/** The Detail of archive record [a] as a form of [recordType] (its own type when none); a quality record shows it too. */
internal fun App.archDoc(a: JsonObject, recordType: String?): JsonObject {
    val c = store.find("archClasses", "classId", a.str("classId"))
    val d = a["detail"] as? JsonObject ?: JsonObject(emptyMap())
    val imgs = { k: String -> d[k] ?: JsonArray(emptyList()) }
    return obj("canEdit" to if (lockDesc(a).isBlank()) 1 else 0, "className" to c?.str("className"), "classId" to a.str("classId"),
        "recordId" to a.str("recordId"), "recordType" to (recordType ?: a.str("recordType")), "imgs" to imgs("imgs"),
        "rate" to d.str("rate"), "testName" to d.str("testName"), "testScore" to d.str("testScore"),
        "testTotalScore" to d.str("testTotalScore"), "updateTime" to d.str("updateTime"),
        "feedBackSuggest" to d.str("feedBackSuggest"), "satisfaction" to d.str("satisfaction"),
        "stickiness" to d.str("stickiness"), "assImgs" to imgs("assImgs"), "titles" to a.list("titles"), "cause" to d.str("cause"),
        "medalName" to d.str("medalName"), "medalDate" to d.str("medalDate").ifBlank { null },
        "medalImgs" to imgs("medalImgs"), "finish" to (if (d.isEmpty()) "0" else "1"), "voiceFile" to null)
}

/** POST arch/upload (SubmitReq): stores what was sent; the record counts as done. */
fun App.archUpload(r: Req): String {
    val a = arch(r.p("recordId").orEmpty())
    val b = r.bodyObj
    val score = b.str("testScore").toDoubleOrNull()
    val total = b.str("testTotalScore").toDoubleOrNull()
    val rate = if (score != null && total != null && total > 0) "%.0f%%".format(score * 100 / total) else ""
    val detail = JsonObject(b.filterKeys { it != "recordId" && it != "recordType" && it != "classId" } +
        ("rate" to JsonPrimitive(rate)) + ("updateTime" to JsonPrimitive(java.time.LocalDateTime.now().toString().take(19).replace('T', ' '))))
    val done = { it: JsonObject -> it.with("detail" to detail, "pageStatus" to "03") }
    store.update("arches", "recordId", a.str("recordId"), done) ?: store.update("archServes", "crId", a.str("recordId"), done)
    return "提交成功"
}

/** GET {loginUrl}student/score?studentId&subjectId&classId&type: the class's scores of one kind (0, 1, 2). */
fun App.studentScore(r: Req): List<JsonObject> =
    store.where("archScores", "studentId" to r.student(), "classId" to r.p("classId"), "type" to r.p("type"))
        .map { obj("rate" to it.str("rate"), "time" to it.str("time"), "gradeName" to it.str("gradeName"),
            "sort" to it.str("sort").toInt(), "gradeSort" to 0) }

/** GET employee/campus: war zones, branches and campuses, cut to the staff member's campuses (all for none). */
fun App.employeeCampus(r: Req): List<JsonObject> {
    val mine = store.find("accounts", "personCode", r.me.personCode)?.strings("campuses").orEmpty()
    return store.all("warZones").mapNotNull { z ->
        val branches = z.list("branches").map { it.jsonObject }.mapNotNull { b ->
            val campuses = b.list("campuses").map { it.jsonObject }.filter { mine.isEmpty() || it.str("campusId") in mine }
            if (campuses.isEmpty()) null else b.with("campuses" to campuses)
        }
        if (branches.isEmpty()) null else z.with("branches" to branches)
    }
}

/** POST employee/queryStudents?pageIndex {status, campusId, grade, name, school}: status "0" all; grade a list of codes. */
fun App.queryStudents(r: Req): JsonObject {
    val grades = r.p("grade").orEmpty().split(',').filter { it.isNotBlank() }
    val list = store.where("students", "campusId" to r.p("campusId")).filter { s ->
        (r.p("status").isNullOrBlank() || r.p("status") == "0" || s.str("status") == r.p("status")) &&
            (grades.isEmpty() || s.str("gradeId") in grades) &&
            s.str("name").contains(r.p("name").orEmpty()) && s.str("fullTimeSchool").contains(r.p("school").orEmpty())
    }
    return page(list.map { s -> obj(*listOf("studentId", "name", "gradeName", "fullTimeSchool", "smsTel").map { it to s.str(it) }.toTypedArray()) }, r)
}

/** GET tp/taskList?campusId&studentId&subjectId&gradeId&pageIndex&pageSize: the student's papers of the class (its id or grade), newest first. */
fun App.taskList(r: Req): JsonObject {
    val list = store.where("papers", "studentId" to r.student(), "subjectId" to r.p("subjectId"), "classId" to r.p("classId"))
        .filter { r.p("gradeId").isNullOrBlank() || store.find("archClasses", "classId", it.str("classId"))?.str("gradeId") == r.p("gradeId") }
        .sortedByDescending { it.str("publishTime") }
    return page(list.map { p ->
        obj("taskId" to p.str("taskId"), "taskName" to p.str("taskName"), "taskType" to p.str("taskType"),
            "publishTime" to p.str("publishTime"), "finishTime" to p.str("finishTime"), "testName" to p.str("testName"),
            "test" to p.str("test"), "status" to p.str("status"), "audit" to p.str("audit"),
            "auditName" to auditName(p.str("audit")), "evaluate" to 0)
    }, r)
}

private fun auditName(audit: String) = when (audit) { "0" -> "待审核"; "1" -> "已通过"; "2" -> "已驳回"; else -> "" }

/** GET tp/config?campusId&studentId&gradeId: whether the student may create papers themselves (their campus's selfCreate). */
fun App.paperConfig(r: Req): JsonObject =
    obj("count" to store.where("papers", "studentId" to r.student()).size,
        "selfCreate" to (store.find("campuses", "id", r.p("campusId").orEmpty())?.str("selfCreate") == "true"))

private fun App.paper(id: String): JsonObject = store.find("papers", "taskId", id) ?: fail("试卷不存在")

/** GET tp/taskDetail?taskId: the paper with what the student and teacher sent; the auditor may approve a pending self-created one. */
fun App.taskDetail(r: Req): JsonObject = paperDetail(paper(r.p("taskId").orEmpty()), r)

/** The PaperDetail of paper [p] as the caller sees it, with its class's campus's not-tested types; a quality record shows it too. */
internal fun App.paperDetail(p: JsonObject, r: Req): JsonObject {
    val c = store.find("archClasses", "classId", p.str("classId"))
    val campus = store.find("campuses", "id", c?.str("campusId").orEmpty())
    val done = p.str("status") != "0"
    val auditing = (p.str("taskType") == "1" || p["unTest"] != null) && p.str("audit") == "0" && p.str("auditor") == r.me.personCode
    val untest = p["unTest"] as? JsonObject
    return obj("taskId" to p.str("taskId"), "taskName" to p.str("taskName"), "publishTime" to p.str("publishTime"),
        "classId" to p.str("classId"), "className" to c?.str("className"), "openDate" to c?.str("classOpenDate"),
        "campusName" to campus?.str("name"),
        "test" to p.str("test"), "status" to p.str("status"), "link" to p["link"], "showButtonStatus" to if (auditing) "1" else "",
        "unTest" to (untest ?: obj("cause" to "", "unTestType" to "", "unTestTypeName" to "")).with("canEdit" to if (done) 0 else 1),
        "paperInfo" to obj("audit" to p.str("audit"), "auditName" to auditName(p.str("audit")), "auditNote" to p.str("auditNote"),
            "canEdit" to if (done) 0 else 1, "enableUnTestType" to campus?.str("enableUnTestType").orEmpty(), "rate" to p.str("rate"),
            "studentName" to studentName(p.str("studentId")), "subjectName" to p.str("subjectName"), "taskType" to p.str("taskType"),
            "teacherName" to store.find("accounts", "personCode", p.str("auditor"))?.str("name"), "testName" to p.str("testName"),
            "testScore" to p.str("testScore"), "testTime" to p.str("testTime").ifBlank { null }, "testTotalScore" to p.str("testTotalScore")),
        "studentSubmit" to obj("canEdit" to if (done) 0 else 1, "imgCount" to 9, "imgs" to p.list("urlList")),
        "teacherSubmit" to obj("canEdit" to if (done) 0 else 1, "imgCount" to 9, "imgs" to p.list("analyseUrlList")))
}

/** The SelfReq fields a paper keeps. */
private fun selfFields(b: JsonObject) = listOf("testName", "testScore", "testTotalScore", "testTime", "urlList", "analyseUrlList")
    .map { it to b[it] }.toTypedArray()

/** POST tp/selfCreate (SelfReq): a paper the student made; it waits for the class teacher's audit. */
fun App.selfCreate(r: Req): String {
    val b = r.bodyObj
    if (b.str("testName").isBlank()) fail("请输入考试名称")
    val c = store.find("archClasses", "classId", b.str("classId"))
    val id = "TPS" + (store.all("papers").size + 1)
    store.insert("papers", obj("taskId" to id, "taskName" to "自建公校试卷", "taskType" to "1", "test" to "1", "status" to "1",
        "audit" to "0", "auditor" to c?.str("teacher"), "studentId" to b.str("studentId"), "classId" to b.str("classId"),
        "subjectId" to b.str("subjectId"), "subjectName" to c?.str("subjectName"), "publishTime" to java.time.LocalDate.now().toString(),
        "finishTime" to java.time.LocalDate.now().toString()).with(*selfFields(b)))
    return "提交成功"
}

/** POST tp/taskSubmit: a SelfReq (the test's scores and pictures) or an UnTestReq (did not test, with a type and reason). */
fun App.taskSubmit(r: Req): String {
    val b = r.bodyObj
    val p = paper(b.str("taskId"))
    if (p.str("status") != "0") fail("试卷已提交")
    store.update("papers", "taskId", p.str("taskId")) {
        if (b.containsKey("unTestType")) it.with("test" to "0", "status" to "1", "audit" to "0", "unTest" to obj("cause" to b.str("cause"),
            "unTestType" to b.str("unTestType"), "unTestTypeName" to dicName("unTestType", b.str("unTestType"))),
            "unTestUpdateTime" to java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
        else it.with("status" to "1", *selfFields(b))
    }
    return "提交成功"
}

/** POST tp/selfAuditAudit {taskId, audit, auditNote}: the auditor approves (1) or rejects (2) a self-created paper. */
fun App.selfAuditAudit(r: Req): String {
    val p = paper(r.p("taskId").orEmpty())
    if (p.str("auditor") != r.me.personCode) fail("无权审核")
    if (p.str("audit") != "0") fail("试卷已审核")
    store.update("papers", "taskId", p.str("taskId")) { it.with("audit" to r.p("audit"), "auditNote" to r.p("auditNote")) }
    return "审核成功"
}
