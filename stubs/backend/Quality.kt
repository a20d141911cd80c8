// Stand-in for the school's backend: quality records (myQuality, qualityDetail), violations and
// their appeals (violate*), exemptions (employee/exempt) and the audit queues (tp/querySelfCreate,
// tp/unTestList, tp/unTestAudit, commend/audit), computed from data.json's "quality",
// "violations", "papers" and "commends" (opening a quality record marks it read; it shows the
// archive record and test paper it names, as Record.kt builds them).
package backend

import kotlinx.serialization.json.*

fun App.qualityRoutes(): Map<String, Handler> = mapOf(
    "myQuality" to this::myQuality,
    "qualityDetail" to this::qualityDetail,
    "violateList" to this::violateList,
    "violateDetail" to this::violateDetail,
    "violateAppeal" to this::violateAppeal,
    "employee/exempt" to this::exempt,
    "tp/querySelfCreate" to this::querySelfCreate,
    "tp/unTestList" to this::unTestList,
    "tp/unTestAudit" to this::unTestAudit,
    "commend/audit" to this::commendAudit,
)

/** ExemptReq's exemptType for a quality record; any other type is a violation's level. */
private const val QUALITY_EXEMPT = "999_11"

// ---- quality records ---------------------------------------------------------------------------

private fun qualityItem(q: JsonObject) = obj("rowId" to q.str("rowId"), "content" to q.str("content"),
    "count" to q.str("count"), "messageContent" to q.str("messageContent"), "recordName" to q.str("recordName"),
    "recordTime" to q.str("recordTime"), "studentName" to q.str("studentName"))

/** GET myQuality?pageIndex&pageSize: the caller's records not exempted, newest first. */
fun App.myQuality(r: Req): JsonObject =
    page(store.where("quality", "personCode" to r.me.personCode).filter { it.str("exempt") != "1" }
        .sortedByDescending { it.str("recordTime") }.map { qualityItem(it) }, r)

/** GET qualityDetail?rowId: one of the caller's records with the archive record (recordId) and test paper (taskId) it is about; the exempt button ("4") while not exempted. */
fun App.qualityDetail(r: Req): JsonObject {
    val q = myRecord("quality", "rowId", r.p("rowId"), r) ?: fail("质量记录不存在")
    store.update("quality", "rowId", q.str("rowId")) { it.with("read" to "1") }
    return obj("doc" to store.find("arches", "recordId", q.str("recordId"))?.let { archDoc(it, null) },
        "testPaper" to store.find("papers", "taskId", q.str("taskId"))?.let { paperDetail(it, r) },
        "quality" to qualityItem(q),
        "showButtonStatus" to if (q.str("exempt") == "1") "" else "4")
}

private fun App.myRecord(coll: String, field: String, id: String?, r: Req): JsonObject? =
    store.find(coll, field, id.orEmpty())?.takeIf { it.str("personCode") == r.me.personCode }

// ---- violations ----------------------------------------------------------------------------------

/** Violation status (ViolateListReq.type): 1 待申诉, 2 申诉中, 3 申诉成功, 4 已生效. */
private fun violateItem(v: JsonObject) = obj("vrCode" to v.str("vrCode"), "cpName" to v.str("cpName"),
    "ntCode" to v.str("ntCode"), "content" to v.str("content"), "processResult" to v.str("processResult"),
    "showTime" to v.str("showTime"), "level" to v.str("level"), "name" to v.str("name"),
    "subjectName" to v.str("subjectName"), "docCount" to v.str("docCount"))

/** POST violateList?pageIndex (body ViolateListReq): the caller's by type, cpCode (comma list) and showTime range. */
fun App.violateList(r: Req): JsonObject {
    val codes = r.p("cpCode").orEmpty().split(",").filter { it.isNotBlank() }
    val start = r.p("startDate").orEmpty()
    val end = r.p("endDate").orEmpty()
    val list = store.where("violations", "personCode" to r.me.personCode, "type" to r.p("type")).filter { v ->
        (codes.isEmpty() || v.str("cpCode") in codes) &&
            (start.isBlank() || v.str("showTime").take(10) >= start) && (end.isBlank() || v.str("showTime").take(10) <= end)
    }.sortedByDescending { it.str("showTime") }
    return page(list.map { violateItem(it) }, r)
}

/** GET violateDetail?vrCode: one of the caller's; 待申诉 offers appeal and exemption ("4"). */
fun App.violateDetail(r: Req): JsonObject {
    val v = myRecord("violations", "vrCode", r.p("vrCode"), r) ?: fail("违规记录不存在")
    return obj("vrCode" to v.str("vrCode"), "appealText" to v.str("appealText"), "appealTime" to v.str("appealTime"),
        "campusId" to v.str("campusId"), "content" to v.str("content"), "imgs" to v.list("imgs"),
        "ntCode" to v.str("ntCode"), "processResult" to v.str("processResult"), "processStatus" to v.str("type"),
        "showTime" to v.str("showTime"), "showButtonStatus" to if (v.str("type") == "1") "4" else "",
        "level" to v.str("level"), "studentName" to v.str("name"), "docCount" to v.str("docCount"),
        "cpName" to v.str("cpName"), "notifyId" to listOf(v.str("ntCode")))
}

/** POST violateAppeal (body ViolateAppeal): a 待申诉 violation with text and pictures moves to 申诉中. */
fun App.violateAppeal(r: Req): String {
    val code = r.p("vrCode")
    val v = myRecord("violations", "vrCode", code, r) ?: fail("违规记录不存在")
    if (v.str("type") != "1") fail("该记录不可申诉")
    val text = r.p("appealText").orEmpty()
    val imgs = r.bodyObj.list("imgs")
    if (text.isBlank()) fail("申诉理由不能为空")
    if (imgs.isEmpty()) fail("请上传申诉相关图片")
    store.update("violations", "vrCode", v.str("vrCode")) {
        it.with("type" to "2", "appealText" to text, "imgs" to imgs, "appealTime" to java.time.LocalDate.now().toString())
    }
    return "申诉已提交"
}

/** POST employee/exempt (body ExemptReq code, exemptType): spends an exemption on a quality record or a 待申诉 violation. */
fun App.exempt(r: Req): String {
    val code = r.p("code")
    if (r.p("exemptType") == QUALITY_EXEMPT) {
        val q = myRecord("quality", "rowId", code, r) ?: fail("质量记录不存在")
        if (q.str("exempt") == "1") fail("该记录已豁免")
        store.update("quality", "rowId", q.str("rowId")) { it.with("exempt" to "1") }
    } else {
        val v = myRecord("violations", "vrCode", code, r) ?: fail("违规记录不存在")
        if (v.str("type") != "1") fail("该记录不可豁免")
        store.update("violations", "vrCode", v.str("vrCode")) { it.with("type" to "3", "processResult" to "已豁免") }
    }
    return "豁免成功"
}

// ---- audit queues --------------------------------------------------------------------------------

// The app's tabs ask by audit state: 0 pending, 1 approved, 2 rejected.

/** The papers the caller audits in the tab's state, newest first by [time]: self-created ones or "did not test" requests. */
private fun App.audited(r: Req, time: String, selfCreated: Boolean) =
    store.where("papers", "auditor" to r.me.personCode, "audit" to r.p("audit"))
        .filter { if (selfCreated) it.str("taskType") == "1" else it["unTest"] != null }.sortedByDescending { it.str(time) }

/** The names an audit item shows. */
private fun App.auditNames(p: JsonObject) = arrayOf("taskId" to p.str("taskId"), "studentName" to studentName(p.str("studentId")),
    "subjectName" to p.str("subjectName"), "teacherName" to studentName(p.str("auditor")))

/** GET tp/querySelfCreate?audit&pageIndex: self-created papers the caller audits. */
fun App.querySelfCreate(r: Req): JsonObject =
    page(audited(r, "finishTime", true).map { obj(*auditNames(it), "taskName" to it.str("testName"), "finishTime" to it.str("finishTime")) }, r)

/** GET tp/unTestList?audit&pageIndex: "did not test" requests the caller audits. */
fun App.unTestList(r: Req): JsonObject =
    page(audited(r, "unTestUpdateTime", false).map { p ->
        obj(*auditNames(p), "taskName" to p.str("taskName"), "audit" to p.str("audit"),
            "unTestType" to (p["unTest"] as JsonObject).str("unTestTypeName"), "unTestUpdateTime" to p.str("unTestUpdateTime"))
    }, r)

/** POST tp/unTestAudit (body AuditSelfReq taskId, audit 1 agree / 2 reject, auditNote): a rejection needs a note. */
fun App.unTestAudit(r: Req): String {
    val u = store.find("papers", "taskId", r.p("taskId").orEmpty())?.takeIf { it.str("auditor") == r.me.personCode && it["unTest"] != null }
        ?: fail("审核记录不存在")
    if (u.str("audit") != "0") fail("该申请已审核")
    val audit = r.p("audit")
    if (audit != "1" && audit != "2") fail("审核结果不正确")
    val note = r.p("auditNote").orEmpty()
    if (audit == "2" && note.isBlank()) fail("审核备注不能为空")
    store.update("papers", "taskId", u.str("taskId")) { it.with("audit" to audit, "auditNote" to note) }
    return if (audit == "1") "已通过" else "已拒绝"
}

/** GET commend/audit?status&pageIndex: term honours of the caller's students by auditStatus (a record without one is approved). */
fun App.commendAudit(r: Req): JsonObject =
    page(store.where("commends", "teacherCode" to r.me.personCode)
        .filter { r.p("status").isNullOrBlank() || it.str("auditStatus").ifBlank { "1" } == r.p("status") }
        .sortedByDescending { it.str("medalDate") }.map { c ->
            obj("recordId" to c.str("recordId"), "medalName" to c.str("medalName"), "studentName" to c.str("studentName"),
                "campusName" to store.find("campuses", "id", c.str("campusId"))?.str("name"), "genTime" to c.str("medalDate"),
                "subjectName" to store.find("subjects", "id", c.str("subjectId"))?.str("name"),
                "teacherName" to store.find("accounts", "personCode", c.str("teacherCode"))?.str("name"))
        }, r)
