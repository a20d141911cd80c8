// Stand-in for the school's backend, which can't be reached here: the resource database (kbl/*) and
// the caller's phases and grades. Resources are "kblResources" in data.json, their files OSS objects
// under "objects"; favourites go to "kblCollects", feedback to "kblFeedbacks".
package backend

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.*

fun App.kblRoutes(): Map<String, Handler> = mapOf(
    "base/phaseGrades" to this::phaseGrades,
    "kbl/queryTps" to this::kblQueryTps,
    "kbl/search" to this::kblSearch,
    "kbl/detail" to this::kblDetail,
    "kbl/collect" to this::kblCollect,
    "kbl/personalCollect" to this::kblPersonalCollect,
    "kbl/myFeedback" to this::kblMyFeedback,
    "kbl/feedback" to this::kblFeedback,
)

private val kblStamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** GET base/phaseGrades: the phases (with grades) named by the account's "phases", or all when it names none. */
fun App.phaseGrades(r: Req): List<JsonObject> {
    val mine = account(r).strings("phases")
    return store.all("phases").filter { mine.isEmpty() || it.str("code") in mine }
}

private fun App.collected(r: Req, tpCode: String) =
    store.where("kblCollects", "personCode" to r.me.personCode, "tpCode" to tpCode).isNotEmpty()

/** A resource as the app's DataItem. */
private fun App.dataItem(r: Req, res: JsonObject) = obj("tpCode" to res.str("tpCode"), "fileName" to res.str("fileName"),
    "extName" to res.str("extName"), "updateTime" to res.str("updateTime"), "collected" to if (collected(r, res.str("tpCode"))) "1" else "0")

private fun resource(store: Store, tpCode: String) = store.find("kblResources", "tpCode", tpCode) ?: fail("资料不存在")

/** GET kbl/queryTps?phaseId&gradeId&pageIndex&pageSize: the resources of one phase and grade, newest first. */
fun App.kblQueryTps(r: Req): JsonObject {
    val list = store.where("kblResources", "phaseId" to r.p("phaseId"), "gradeId" to r.p("gradeId"))
        .sortedByDescending { it.str("updateTime") }
    return page(list.map { dataItem(r, it) }, r)
}

/**
 * POST kbl/search?pageIndex&pageSize, body DataSearchReq: every filled field narrows the list. A short
 * grade id matches the resource's phase or grade, an area id or code its district or city; the keyword
 * (searchStr or content) is looked for in the file name.
 */
fun App.kblSearch(r: Req): JsonObject {
    val b = r.bodyObj
    val keyword = b.str("searchStr").ifBlank { b.str("content") }.trim()
    val short = b.str("shortGradeId")
    val list = store.where("kblResources", "yearId" to b.str("yearId"), "semesterId" to b.str("semesterId"),
        "gradeId" to b.str("gradeId"), "phaseId" to b.str("phaseId"), "subjectId" to b.str("subjectId"),
        "testTypeId" to b.str("testTypeId"), "infoTypeId" to b.str("infoTypeId"), "cityId" to b.str("cityId"),
        "campusId" to b.str("campusId"))
        .filter { short.isBlank() || short == it.str("gradeId") || short == it.str("phaseId") }
        .filter { res -> listOf(b.str("areaId"), b.str("areaCode")).all { it.isBlank() || it == res.str("areaId") || it == res.str("cityId") } }
        .filter { keyword.isBlank() || it.str("fileName").contains(keyword, ignoreCase = true) }
        .sortedByDescending { it.str("updateTime") }
    return page(list.map { dataItem(r, it) }, r)
}

/** The value of [code] in the dictionary [dic] (a list of {code, value}, areas with children). */
fun App.dicName(dic: String, code: String): String {
    val entries = (store.settingObj("dic")[dic] as? JsonArray).orEmpty().map { it.jsonObject }
    return (entries + entries.flatMap { e -> e.list("children").map { it.jsonObject } })
        .firstOrNull { it.str("code") == code }?.str("value").orEmpty()
}

/** GET kbl/detail?tpCode: the resource's files, names of its dictionary fields, the caller's favourite flag and the actions. */
fun App.kblDetail(r: Req): JsonObject {
    val res = resource(store, r.p("tpCode").orEmpty())
    val phase = store.find("phases", "code", res.str("phaseId"))
    val grade = phase?.list("grades")?.map { it.jsonObject }?.firstOrNull { it.str("code") == res.str("gradeId") }
    val empty = obj("extName" to "", "fileName" to "", "md5" to "", "pages" to 0, "size" to 0, "url" to "")
    return obj("tpCode" to res.str("tpCode"), "paper" to (res["paper"] ?: empty), "answer" to (res["answer"] ?: empty),
        "phaseName" to phase?.str("value"), "gradeName" to grade?.str("value").orEmpty(),
        "subjectName" to store.find("subjects", "id", res.str("subjectId"))?.str("name").orEmpty(),
        "year" to dicName("resourceYear", res.str("yearId")), "semesterName" to dicName("resourceSemester", res.str("semesterId")),
        "testType" to dicName("resourceTestType", res.str("testTypeId")), "infoType" to dicName("resourceInfoType", res.str("infoTypeId")),
        "cityName" to dicName("resourceArea", res.str("cityId")), "areaName" to dicName("resourceArea", res.str("areaId")),
        "schoolName" to res.str("schoolName"), "testMonth" to res.str("testMonth"), "time" to res.str("updateTime"),
        "collect" to if (collected(r, res.str("tpCode"))) 1 else 0, "tpConfig" to store.all("kblTpConfig"))
}

/** POST kbl/collect?tpCode&collect: 1 adds the resource to the caller's favourites, 0 removes it. */
fun App.kblCollect(r: Req): String {
    val res = resource(store, r.p("tpCode").orEmpty())
    val mine = store.all("kblCollects")
    mine.removeAll { it.str("personCode") == r.me.personCode && it.str("tpCode") == res.str("tpCode") }
    return when (r.p("collect")) {
        "1" -> {
            store.insert("kblCollects", obj("personCode" to r.me.personCode, "tpCode" to res.str("tpCode"),
                "collectTime" to LocalDateTime.now().format(kblStamp)))
            "收藏成功"
        }
        "0" -> "已取消收藏"
        else -> fail("collect 只能是 0 或 1")
    }
}

/** GET kbl/personalCollect?pageIndex&pageSize: the caller's favourites, newest first. */
fun App.kblPersonalCollect(r: Req): JsonObject {
    val list = store.where("kblCollects", "personCode" to r.me.personCode).sortedByDescending { it.str("collectTime") }
        .mapNotNull { c -> store.find("kblResources", "tpCode", c.str("tpCode"))?.let { res ->
            obj("tpCode" to res.str("tpCode"), "fileName" to res.str("fileName"), "collectTime" to c.str("collectTime"))
        } }
    return page(list, r)
}

/** GET kbl/myFeedback?tpCode: the caller's feedback on the resource; canEdit 1 while none is given. */
fun App.kblMyFeedback(r: Req): JsonObject {
    val res = resource(store, r.p("tpCode").orEmpty())
    val f = store.where("kblFeedbacks", "personCode" to r.me.personCode, "tpCode" to res.str("tpCode")).firstOrNull()
        ?: return obj("canEdit" to 1, "content" to "", "imgs" to emptyList<Any>(), "selectedItems" to emptyList<Any>())
    return obj("canEdit" to 0, "content" to f.str("content"), "imgs" to f.list("imgs"), "selectedItems" to f.list("items"))
}

/** POST kbl/feedback, body FeedbackRequest{tpCode, items, content, imgs}: one feedback per person and resource. */
fun App.kblFeedback(r: Req): String {
    val b = r.bodyObj
    val res = resource(store, b.str("tpCode"))
    if (b.strings("items").isEmpty() && b.str("content").isBlank()) fail("请选择反馈内容或填写明细")
    if (store.where("kblFeedbacks", "personCode" to r.me.personCode, "tpCode" to res.str("tpCode")).isNotEmpty())
        fail("您已反馈过该资料")
    store.insert("kblFeedbacks", obj("personCode" to r.me.personCode, "tpCode" to res.str("tpCode"), "items" to b.list("items"),
        "content" to b.str("content"), "imgs" to b.list("imgs"), "time" to LocalDateTime.now().format(kblStamp)))
    return "反馈成功，感谢您的反馈"
}
