// Stand-in for the school's backend: the staff's war report (br/*) and data screen (stat/cfc/*)
// endpoints, computed from data.json's "warSales" and "dataScreenRecords" and the
// "dataScreenConfig" setting.
package backend

import java.time.LocalDate
import java.time.temporal.IsoFields
import kotlinx.serialization.json.*

fun App.reportRoutes(): Map<String, Handler> = mapOf(
    "br/myReport" to this::brMyReport,
    "br/companyReport" to { r -> brRanking(r, ownCompany = true) },
    "br/projectReport" to { r -> brRanking(r, ownCompany = false) },
    "stat/cfc/dataItems" to { r -> store.settingObj("dataScreenConfig")[r.p("fieldsType") ?: "0"] ?: fail("无此数据项") },
    "stat/cfc/NewDataList" to this::statCampusTree,
    "stat/cfc/qccsp" to { r -> statEmployees(r, "advisor") },
    "stat/cfc/qxcsp" to { r -> statEmployees(r, "counselor") },
)

private val rangeNames = listOf("当周", "当月", "当季度", "当财年")

/** Whether [d] lies in the current week (1), month (2), quarter (3) or year (4) of [today]. */
private fun inRange(d: LocalDate, range: Int, today: LocalDate = LocalDate.now()): Boolean = when (range) {
    1 -> d.get(IsoFields.WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_BASED_YEAR) &&
        d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    2 -> d.year == today.year && d.monthValue == today.monthValue
    3 -> d.year == today.year && d.get(IsoFields.QUARTER_OF_YEAR) == today.get(IsoFields.QUARTER_OF_YEAR)
    else -> d.year == today.year
}

/** Sales in [range] summed per person: (personCode, name, company, total), highest first. */
private fun App.totals(range: Int, company: String? = null): List<Triple<JsonObject, String, Double>> =
    store.all("warSales").filter { inRange(LocalDate.parse(it.str("date")), range) && (company == null || it.str("company") == company) }
        .groupBy { it.str("personCode") }
        .map { (code, rows) -> Triple(rows.first(), code, rows.sumOf { it.str("amount").toDouble() }) }
        .sortedByDescending { it.third }

private fun fmt(v: Double) = if (v == Math.floor(v)) v.toLong().toString() else v.toString()

/** The caller's company: that of their own sales records. */
private fun App.myCompany(r: Req): String? = store.find("warSales", "personCode", r.me.personCode)?.str("company")

/** GET br/myReport: one row per range with the caller's total and ranks in their company and in all. */
fun App.brMyReport(r: Req): List<JsonObject> = (1..4).map { range ->
    val all = totals(range)
    val company = myCompany(r)
    val inCompany = all.filter { it.first.str("company") == company }
    val mine = all.firstOrNull { it.second == r.me.personCode }
    fun rank(list: List<Triple<JsonObject, String, Double>>) =
        list.indexOfFirst { it.second == r.me.personCode }.let { if (it < 0) "-" else (it + 1).toString() }
    obj("name" to "", "perform" to fmt(mine?.third ?: 0.0),
        "companyRank" to rank(inCompany), "projectRank" to rank(all), "desc" to rangeNames[range - 1], "pt" to "")
}

/** GET br/companyReport / br/projectReport?reportRange: people ranked by their totals in the range. */
fun App.brRanking(r: Req, ownCompany: Boolean): List<JsonObject> {
    val range = r.int("reportRange", 1)
    if (range !in 1..4) fail("统计范围错误")
    val list = totals(range, if (ownCompany) myCompany(r) else null)
    return list.mapIndexed { i, (row, _, total) ->
        val rank = (i + 1).toString()
        obj("name" to row.str("name"), "perform" to fmt(total), "companyRank" to if (ownCompany) rank else "",
            "projectRank" to if (ownCompany) "" else rank, "desc" to "", "pt" to "")
    }
}

private val numberFields = listOf("new", "add", "fee", "numbers", "cancellation", "read", "total")

/** Records of [dataItem] dated within startDate..endDate (both required). */
private fun App.dataRecords(r: Req): List<JsonObject> {
    val start = r.p("startDate")?.let(LocalDate::parse) ?: fail("请选择开始日期")
    val end = r.p("endDate")?.let(LocalDate::parse) ?: fail("请选择结束日期")
    if (end < start) fail("结束日期不能早于开始日期")
    val item = r.p("dataItem").orEmpty()
    return store.all("dataScreenRecords").filter {
        (item.isBlank() || it.str("item") == item) && LocalDate.parse(it.str("date")) in start..end
    }
}

private fun sums(rows: List<JsonObject>): Map<String, String> =
    numberFields.associateWith { f -> rows.sumOf { it.str(f).toDoubleOrNull() ?: 0.0 }.let(::fmt) }

/** GET stat/cfc/NewDataList: zone -> branch -> campus nodes with the summed figures. */
fun App.statCampusTree(r: Req): List<JsonObject> {
    fun node(id: String, type: String, value: String, rows: List<JsonObject>, children: List<JsonObject>) =
        JsonObject(sums(rows).mapValues { JsonPrimitive(it.value) } + mapOf("id" to JsonPrimitive(id),
            "type" to JsonPrimitive(type), "value" to JsonPrimitive(value), "children" to JsonArray(children)))
    return dataRecords(r).groupBy { it.str("zone") }.map { (zone, zr) ->
        node(zone, "zone", zr.first().str("zoneName"), zr, zr.groupBy { it.str("company") }.map { (co, cr) ->
            node(co, "branch", cr.first().str("companyName"), cr, cr.groupBy { it.str("campus") }.map { (ca, rows) ->
                node(ca, "campus", rows.first().str("campusName"), rows, emptyList())
            })
        })
    }
}

/** GET stat/cfc/qccsp (advisors) / qxcsp (study managers): each employee's sums, ranked by total. */
fun App.statEmployees(r: Req, role: String): List<JsonObject> =
    dataRecords(r).filter { it.str("role") == role }.groupBy { it.str("employee") }
        .map { (_, rows) -> rows.first() to sums(rows) }
        .sortedByDescending { it.second["total"]!!.toDouble() }
        .mapIndexed { i, (row, s) ->
            JsonObject(s.mapValues { JsonPrimitive(it.value) } + mapOf("rank" to JsonPrimitive(i + 1),
                "employeeName" to JsonPrimitive(row.str("employeeName")), "campus" to JsonPrimitive(row.str("campusName")),
                "company" to JsonPrimitive(row.str("companyName"))))
        }
