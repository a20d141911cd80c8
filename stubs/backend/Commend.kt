// Stand-in for the school's backend: the honour board (commend/*), answered from the "commends"
// records of data.json. A record is one student's honour; "top" ones also head the board's banner.
package backend

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.serialization.json.*

fun App.commendRoutes(): Map<String, Handler> = mapOf(
    "commend/top" to this::commendTop,
    "commend/list" to this::commendList,
    "commend/detail" to this::commendDetail,
    "commend/personal" to this::commendPersonal,
)

/** Newest honour first. */
private fun App.commends(): List<JsonObject> = store.all("commends").sortedByDescending { it.str("medalDate") }

/** The list card of a record (HonourItem). */
private fun App.commendItem(c: JsonObject) = obj("recordId" to c.str("recordId"), "studentName" to c.str("studentName"),
    "medalName" to c.str("medalName"), "imgUrl" to c.list("imgUrl"), "subjectName" to subjectName(c),
    "campusName" to store.find("campuses", "id", c.str("campusId"))?.str("name"), "genTime" to c.str("medalDate"))

private fun App.subjectName(c: JsonObject) = store.find("subjects", "id", c.str("subjectId"))?.str("name").orEmpty()

/** The first day of queryRange's period (dic commendQueryRange): 1 this week, 2 this month, 3 this term; else no limit. */
private fun rangeStart(range: String?, today: LocalDate = LocalDate.now()): LocalDate? = when (range) {
    "1" -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    "2" -> today.withDayOfMonth(1)
    "3" -> if (today.monthValue in 2..7) LocalDate.of(today.year, 2, 1)
        else LocalDate.of(if (today.monthValue == 1) today.year - 1 else today.year, 8, 1)
    else -> null
}

/** GET commend/top: the banner, the "top" records' first picture. */
fun App.commendTop(r: Req): List<JsonObject> = commends().filter { it.str("top") == "true" }
    .map { obj("recordId" to it.str("recordId"), "imgUrl" to it.strings("imgUrl").firstOrNull().orEmpty()) }

/** GET commend/list?campusId&gradeId&subjectId&queryRange: the board's cards, filtered by each given field. */
fun App.commendList(r: Req): JsonObject {
    val from = rangeStart(r.p("queryRange"))
    val list = commends().filter { c ->
        listOf("campusId", "gradeId", "subjectId").all { r.p(it).isNullOrBlank() || c.str(it) == r.p(it) } &&
            (from == null || !LocalDate.parse(c.str("medalDate")).isBefore(from))
    }
    return page(list.map { commendItem(it) }, r, defaultSize = 100)
}

/** GET commend/detail?recordId: one record (RecognitionDetail). */
fun App.commendDetail(r: Req): JsonObject {
    val c = store.find("commends", "recordId", r.p("recordId").orEmpty()) ?: fail("表彰记录不存在")
    return obj("studentName" to c.str("studentName"), "campusName" to store.find("campuses", "id", c.str("campusId"))?.str("name"),
        "gradeName" to store.all("phases").flatMap { it.list("grades") }.map { it.jsonObject }
            .firstOrNull { it.str("code") == c.str("gradeId") }?.str("value"),
        "subjectName" to subjectName(c), "medalName" to c.str("medalName"), "medalDate" to c.str("medalDate"),
        "teacher" to store.find("accounts", "personCode", c.str("teacherCode"))?.str("name"), "cause" to c.str("cause"),
        "imgUrl" to c.list("imgUrl"), "medalUrl" to c.list("medalUrl"))
}

/** GET commend/personal?pageIndex&pageSize: the caller's honours (a student's own, a teacher's students'), paged. */
fun App.commendPersonal(r: Req): JsonObject =
    page(commends().filter { it.str("personCode") == r.me.personCode || it.str("teacherCode") == r.me.personCode }
        .map { commendItem(it) }, r)
