// Stand-in for the school's backend, which can't be reached here: training (jxzg/train/*). The menu is
// "trainMenus" in data.json; monthly analyses (01), sharing (03) and competitions (04) are "trains",
// rated in "trainEvals" and collected in "trainCollects"; lesson preparation (02) is "grindGroups" (a new
// teacher with the supervisor guiding them), their weekly documents "grindDocs" and the tutors
// "grindTutors". One path serves several types by trainType.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.*

fun App.trainRoutes(): Map<String, Handler> = mapOf(
    "jxzg/train/dic" to this::trainMenu,
    "jxzg/train/list" to this::trainList,
    "jxzg/train/detail" to this::trainDetail,
    "jxzg/train/eval" to this::trainEval,
    "jxzg/train/collect" to this::trainCollect,
    "jxzg/train/collectList" to this::trainCollectList,
    "jxzg/train/mkDocs" to this::grindDocs,
    "jxzg/train/mkUpload" to this::grindUpload,
    "jxzg/train/assignList" to this::grindAssignList,
    "jxzg/train/unAssignList" to this::grindUnAssignList,
    "jxzg/train/tutors" to this::grindTutors,
    "jxzg/train/assign" to this::grindAssign,
)

private val trainStamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun now() = LocalDateTime.now().format(trainStamp)

/** The caller's campuses; an account naming none (a director) sees every campus. */
private fun App.myCampus(r: Req, campusId: String) = account(r).strings("campuses").let { it.isEmpty() || campusId in it }

private fun App.train(mpId: String, type: String) =
    store.where("trains", "mpId" to mpId, "trainType" to type).firstOrNull() ?: fail("培训不存在")

private fun App.evals(mpId: String, detailId: String = "") =
    store.where("trainEvals", "mpId" to mpId).filter { it.str("detailId") == detailId }

private fun App.myEval(r: Req, t: JsonObject) = evals(t.str("mpId")).firstOrNull { it.str("personCode") == r.me.personCode }

private fun isEvaluator(r: Req, t: JsonObject) = r.me.personCode in t.strings("evaluators")

/** Average of the given scores, "" when there are none. */
private fun average(scores: List<JsonObject>) =
    if (scores.isEmpty()) "" else scores.map { it.str("score").toDouble() }.average().toInt().toString()

/** The evaluation deadline (end of "evalEndDay") in epoch seconds, -1 without one. */
private fun endSeconds(t: JsonObject) = t.str("evalEndDay").takeIf { it.isNotBlank() }
    ?.let { LocalDate.parse(it).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toEpochSecond() } ?: -1L

/** "0" before the evaluation opens ("evalStartDay"), "1" until the end of "evalEndDay", "2" after; "0" without dates. */
private fun open(t: JsonObject): String {
    val today = LocalDate.now().toString()
    return when {
        t.str("evalStartDay").isBlank() || today < t.str("evalStartDay") -> "0"
        today > t.str("evalEndDay") -> "2"
        else -> "1"
    }
}

/** Seconds left until the deadline: the analysis and sharing lists count down from this, the competition list from the deadline itself. */
private fun remaining(t: JsonObject) = (endSeconds(t) - System.currentTimeMillis() / 1000).coerceAtLeast(0)

/** GET jxzg/train/dic: the caller's role's training entries, each with how many records wait for the caller. */
fun App.trainMenu(r: Req): List<JsonObject> = store.all("trainMenus").filter { r.me.personType in it.strings("roles") }
    .map { m -> obj("code" to m.str("code"), "value" to m.str("value"), "count" to pending(r, m.str("code"))) }

private fun App.pending(r: Req, code: String): Int = when (code) {
    "01", "03", "04" -> store.where("trains", "trainType" to code)
        .count { open(it) == "1" && isEvaluator(r, it) && myEval(r, it) == null }
    "02" -> myTasks(r).count { it.str("open") == "2" && it.str("score").isBlank() }
    else -> 0
}

/**
 * GET jxzg/train/list?trainType&search&pageIndex&pageSize. Types 01, 03, 04: the records of the caller's
 * campuses, newest first, the search word matched in topic or teacher. Type 02: a teacher's weekly tasks,
 * or for anyone else the groups they guide.
 */
fun App.trainList(r: Req): JsonObject {
    val type = r.p("trainType").orEmpty()
    if (type == "02") return if (r.me.personType == "10") page(myTasks(r).map { taskItem(it) }, r)
    else page(store.where("grindGroups", "tutorId" to r.me.personCode).map { groupItem(it) }, r)
    val word = r.p("search").orEmpty().trim()
    val list = store.where("trains", "trainType" to type.ifBlank { "-" })
        .filter { myCampus(r, it.str("campusId")) }
        .filter { word.isBlank() || word in it.str("topic") || word in it.str("teacherName") }
        .sortedByDescending { it.str("createTime") }
    return page(list.map { trainItem(r, it) }, r)
}

/** A record as the app's MonthlyTrainItem / MonthlyShareItem / MonthlyExamsItem (one shape serves all three; an exam's totalScore is its paper's, the others' the evaluations' average). */
private fun App.trainItem(r: Req, t: JsonObject): JsonObject {
    val mine = myEval(r, t)
    val open = open(t)
    val (eval, name) = when {
        open == "0" -> "0" to "未开始"
        mine != null -> "2" to "已评价"
        open == "1" -> "1" to if (isEvaluator(r, t)) "待评价" else "评价中"
        else -> "3" to "已结束"
    }
    val all = evals(t.str("mpId"))
    // Evaluator counts go only to those who don't rate the record themselves (the directors' view).
    val director = !isEvaluator(r, t)
    return obj("mpId" to t.str("mpId"), "topic" to t.str("topic"), "teacherName" to t.str("teacherName"),
        "createTime" to t.str("createTime"), "testTime" to t.str("testTime"), "open" to open,
        "trainCount" to t.strings("trainees").size, "trainPerson" to t.strings("trainees").joinToString("、"),
        "oughtPerson" to if (director) t.strings("evaluators").size else null,
        "actualPerson" to if (director) all.size else null, "totalScore" to
            if (t.str("trainType") == "04") (t["detail"] as? JsonObject)?.str("totalScore").orEmpty() else average(all),
        "eval" to eval, "evalName" to name, "evalScore" to if (director) average(all) else mine?.str("score").orEmpty(),
        "evalEndTime" to if (open != "1") -1L else if (t.str("trainType") == "04") endSeconds(t) else remaining(t))
}

/** The caller's evaluation block: [eval] true while the caller may still rate. */
private fun evalInfo(score: String, all: List<JsonObject>, ought: Int, eval: Boolean, open: String) = obj(
    "evalScore" to score, "totalScore" to average(all), "actualPerson" to all.size, "oughtPerson" to ought,
    "unPerson" to (ought - all.size).coerceAtLeast(0), "eval" to eval, "open" to open)

/** GET jxzg/train/detail?mpId&trainType (02 also detailId): the record with the caller's evaluation and favourite flag. */
fun App.trainDetail(r: Req): JsonObject {
    val type = r.p("trainType").orEmpty()
    if (type == "02") return grindDetail(r)
    val t = train(r.p("mpId").orEmpty(), type)
    val mine = myEval(r, t)
    val canEval = open(t) == "1" && isEvaluator(r, t) && mine == null
    val collected = store.where("trainCollects", "personCode" to r.me.personCode, "mpId" to t.str("mpId")).isNotEmpty()
    return obj("contentDesc" to t.str("contentDesc"), "collected" to if (collected) "1" else "0",
        "detail" to (t["detail"] ?: obj()),
        "evalInfo" to evalInfo(mine?.str("score").orEmpty(), evals(t.str("mpId")), t.strings("evaluators").size, canEval, open(t)),
        "scoreRange" to if (canEval) t["scoreRange"] else null)
}

/** POST jxzg/train/eval, body TrainEvalReq{mpId, trainType, score, detailId, suggest}: one rating per person (per document for 02). */
fun App.trainEval(r: Req): String {
    val b = r.bodyObj
    val score = b.str("score").toIntOrNull() ?: fail("请先评分")
    if (b.str("trainType") == "02") return grindEval(r, b, score)
    val t = train(b.str("mpId"), b.str("trainType"))
    val range = t["scoreRange"] as? JsonObject
    if (open(t) != "1") fail("当前不在评价时间内")
    if (!isEvaluator(r, t)) fail("您不是该培训的评价人")
    if (myEval(r, t) != null) fail("您已评价过")
    if (range != null && score !in range.str("min").toInt()..range.str("max").toInt()) fail("评分超出范围")
    store.insert("trainEvals", obj("mpId" to t.str("mpId"), "trainType" to t.str("trainType"), "detailId" to "",
        "personCode" to r.me.personCode, "score" to score.toString(), "suggest" to b.str("suggest"), "time" to now()))
    return "评价成功"
}

/** POST jxzg/train/collect?mpId&trainType&collect: 1 adds the record to the caller's favourites, 0 removes it. */
fun App.trainCollect(r: Req): String {
    val t = train(r.p("mpId").orEmpty(), r.p("trainType").orEmpty())
    val mine = store.all("trainCollects")
    mine.removeAll { it.str("personCode") == r.me.personCode && it.str("mpId") == t.str("mpId") }
    return when (r.p("collect")) {
        "1" -> {
            store.insert("trainCollects", obj("personCode" to r.me.personCode, "mpId" to t.str("mpId"),
                "trainType" to t.str("trainType"), "collectTime" to now()))
            "收藏成功"
        }
        "0" -> "已取消收藏"
        else -> fail("collect 只能是 0 或 1")
    }
}

/** GET jxzg/train/collectList?pageIndex&pageSize: the caller's favourites, newest first. */
fun App.trainCollectList(r: Req): JsonObject {
    val list = store.where("trainCollects", "personCode" to r.me.personCode).sortedByDescending { it.str("collectTime") }
        .mapNotNull { c -> store.where("trains", "mpId" to c.str("mpId")).firstOrNull()?.let { t ->
            obj("collect" to "1", "collectName" to t.str("topic"), "collectTime" to c.str("collectTime"), "detailId" to "",
                "mpId" to t.str("mpId"), "trainType" to t.str("trainType"),
                "trainTypeName" to store.find("trainMenus", "code", t.str("trainType"))?.str("value").orEmpty())
        } }
    return page(list, r)
}

// ---- lesson preparation (02) -----------------------------------------------------------------

private fun App.group(mkId: String) = store.find("grindGroups", "mkId", mkId) ?: fail("备课档案不存在")

private fun App.doc(mkId: String, detailId: String) =
    store.where("grindDocs", "mkId" to mkId, "detailId" to detailId).firstOrNull() ?: fail("备课文档不存在")

/** The weekly documents of the groups where the caller is the new teacher. */
private fun App.myTasks(r: Req): List<JsonObject> {
    val mine = store.where("grindGroups", "teacherId" to r.me.personCode).map { it.str("mkId") }
    return store.all("grindDocs").filter { it.str("mkId") in mine }.sortedBy { it.str("startDay") }
}

/** A document as the app's GrindTaskItem. */
private fun App.taskItem(d: JsonObject): JsonObject {
    val g = group(d.str("mkId"))
    return obj("detailId" to d.str("detailId"), "mkId" to d.str("mkId"), "week" to d.str("week"),
        "startDay" to d.str("startDay"), "endDay" to d.str("endDay"), "open" to d.str("open"),
        "eval" to if (d.str("score").isBlank()) "0" else "1", "score" to d.str("score"),
        "tutorCampus" to g.str("tutorCampus").ifBlank { null }, "tutorName" to g.str("tutorName").ifBlank { null })
}

/** A group as the app's TrainGrindTeacherItem, with how many of its documents are in each state. */
private fun App.groupItem(g: JsonObject): JsonObject {
    val docs = store.where("grindDocs", "mkId" to g.str("mkId"))
    val count = { open: String -> docs.count { it.str("open") == open }.toString() }
    return obj("mkId" to g.str("mkId"), "teacherName" to g.str("teacherName"), "campusName" to g.str("campusName"),
        "groupName" to g.str("groupName"), "inDate" to g.str("inDate"), "bindTime" to g.str("bindTime"),
        "bindType" to g.str("bindType"), "tutorName" to g.str("tutorName").ifBlank { null },
        "tutorCampus" to g.str("tutorCampus"), "tutorGroup" to g.str("tutorGroup"),
        "status0" to count("0"), "status1" to count("1"), "status2" to count("2"), "status3" to count("3"))
}

/** GET jxzg/train/mkDocs?mkId&pageIndex&pageSize: a group's weekly documents, for its tutor or a director. */
fun App.grindDocs(r: Req): JsonObject {
    val g = group(r.p("mkId").orEmpty())
    if (g.str("tutorId") != r.me.personCode && r.me.personType !in listOf("26", "24", "12")) fail("您不是该教师的导师")
    return page(store.where("grindDocs", "mkId" to g.str("mkId")).sortedBy { it.str("startDay") }.map { taskItem(it) }, r)
}

/**
 * GET jxzg/train/detail?trainType=02&mpId (the group)&detailId: one weekly document. The new teacher may
 * rate it once it is uploaded ("2"); the tutor may upload while it is open ("1" or "2").
 */
private fun App.grindDetail(r: Req): JsonObject {
    val g = group(r.p("mpId").orEmpty())
    val d = doc(g.str("mkId"), r.p("detailId").orEmpty())
    val canEval = g.str("teacherId") == r.me.personCode && d.str("open") == "2" && d.str("score").isBlank()
    val scored = if (d.str("score").isBlank()) emptyList() else listOf(d)
    return obj("detail" to obj("imgs" to d.list("imgs"), "trainType" to "02", "updateTime" to d.str("updateTime")),
        "startDay" to d.str("startDay"), "endDay" to d.str("endDay"), "collected" to "0",
        "evalInfo" to evalInfo(d.str("score"), scored, 1, canEval, d.str("open")),
        "scoreRange" to if (canEval) obj("max" to 100, "min" to 0, "stride" to 1) else null, "suggest" to d.str("suggest"),
        "teacherName" to g.str("teacherName"), "teacherCampus" to g.str("campusName"), "teacherGroup" to g.str("groupName"),
        "tutor" to g.str("tutorName"), "tutorCampus" to g.str("tutorCampus"), "tutorGroup" to g.str("tutorGroup"))
}

private fun App.grindEval(r: Req, b: JsonObject, score: Int): String {
    val g = group(b.str("mpId"))
    val d = doc(g.str("mkId"), b.str("detailId"))
    if (g.str("teacherId") != r.me.personCode) fail("只有备课教师可以评价")
    if (d.str("open") != "2" || d.str("score").isNotBlank()) fail("该文档当前不可评价")
    if (score !in 0..100) fail("评分超出范围")
    store.update("grindDocs", "detailId", d.str("detailId")) { it.with("score" to score.toString(), "suggest" to b.str("suggest"), "open" to "3") }
    return "评价成功"
}

/** POST jxzg/train/mkUpload, body MkUploadReq{mkId, detailId, imgs}: the tutor files the week's pictures (already on OSS). */
fun App.grindUpload(r: Req): String {
    val b = r.bodyObj
    val g = group(b.str("mkId"))
    val d = doc(g.str("mkId"), b.str("detailId"))
    if (g.str("tutorId") != r.me.personCode) fail("您不是该教师的导师")
    if (d.str("open") !in listOf("1", "2")) fail("该文档当前不可上传")
    val imgs = b.strings("imgs")
    if (imgs.isEmpty()) fail("请选择图片")
    if (imgs.any { oss[it.substringAfter("/uploads/", it.substringAfter(".com/"))] == null }) fail("图片未上传")
    store.update("grindDocs", "detailId", d.str("detailId")) { it.with("imgs" to imgs, "updateTime" to now(), "open" to "2") }
    return "上传成功"
}

/** GET jxzg/train/assignList?pageIndex&pageSize: the groups of the caller's campuses that have a tutor (a director's list). */
fun App.grindAssignList(r: Req): JsonObject =
    page(store.all("grindGroups").filter { it.str("tutorId").isNotBlank() && myCampus(r, it.str("campusId")) }.map { groupItem(it) }, r)

/** GET jxzg/train/unAssignList?pageIndex&pageSize: the groups of the caller's campuses still without a tutor. */
fun App.grindUnAssignList(r: Req): JsonObject =
    page(store.all("grindGroups").filter { it.str("tutorId").isBlank() && myCampus(r, it.str("campusId")) }.map { g ->
        obj("mkId" to g.str("mkId"), "teacherId" to g.str("teacherId"), "teacherName" to g.str("teacherName"),
            "campusName" to g.str("campusName"), "groupName" to g.str("groupName"), "inDate" to g.str("inDate"),
            "teacherCampus" to g.str("campusId"), "teacherGroup" to g.str("groupId"))
    }, r)

/** GET jxzg/train/tutors?pageSize: the tutors with how many groups each guides. */
fun App.grindTutors(r: Req): JsonObject = page(store.all("grindTutors").map { t ->
    t.with("personCount" to store.where("grindGroups", "tutorId" to t.str("tutorId")).size)
}, r, 100)

/** POST jxzg/train/assign, body AssignReq{mkId, tutorId, campusId, groupId, bind}: 1 binds the tutor, 2 unbinds. */
fun App.grindAssign(r: Req): String {
    val b = r.bodyObj
    val g = group(b.str("mkId"))
    if (r.me.personType !in listOf("26", "24", "12")) fail("只有总监可以指派导师")
    return when (b.str("bind")) {
        "1" -> {
            val t = store.find("grindTutors", "tutorId", b.str("tutorId")) ?: fail("导师不存在")
            store.update("grindGroups", "mkId", g.str("mkId")) {
                it.with("tutorId" to t.str("tutorId"), "tutorName" to t.str("tutorName"), "tutorCampus" to t.str("campusName"),
                    "tutorGroup" to t.str("groupName"), "bindTime" to now(), "bindType" to "指派")
            }
            "指派成功"
        }
        "2" -> {
            store.update("grindGroups", "mkId", g.str("mkId")) {
                it.with("tutorId" to "", "tutorName" to "", "tutorCampus" to "", "tutorGroup" to "", "bindTime" to "", "bindType" to "")
            }
            "已取消指派"
        }
        else -> fail("bind 只能是 1 或 2")
    }
}
