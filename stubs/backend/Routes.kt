// Stand-in for the school's backend and its OSS (Alibaba object storage), which can't be reached
// here: the endpoint table (path under the API prefix -> handler) and the handlers, each computed
// from the data and the request. A handler returns the envelope's `data`; `fail(...)` answers
// another status. Add an endpoint by adding a line to apiRoutes().
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.*

fun App.apiRoutes(): Map<String, Handler> = mapOf(
    "sign/right/login" to this::login,
    "sign/right/loginEA" to this::loginDebug,
    "urlConfig" to { _ -> store.all("urlConfig") },
    "base/dic" to this::baseDic,
    "checkVersion2" to this::checkVersion,
    "message/unReadTotal" to { r -> store.where("messages", "personCode" to r.me.personCode).count { it.str("read") != "1" }.toString() },
    "ad/list" to this::banners,
    "contractDate" to this::contractDate,
    "personal" to this::personal,
    "funcRed" to this::funcRed,
    "student/queryXgjUrl" to this::queryXgjUrl,
    "updatePushInfo" to this::updatePushInfo,
)

// ---- login -----------------------------------------------------------------------------------

/** The password as the app sends it (HashHelper.signPassword): Base64, reversed, Base64 again. */
fun encodePwd(plain: String): String {
    val b64 = { s: String -> Base64.getEncoder().encodeToString(s.toByteArray()) }
    return b64(b64(plain).reversed())
}

/** The plain password from [encodePwd]'s form, or null when [enc] is not in it. */
fun decodePwd(enc: String): String? = runCatching {
    val b64 = Base64.getDecoder()
    String(b64.decode(String(b64.decode(enc)).reversed()))
}.getOrNull()

/**
 * The phone inside the app's student user name (HashHelper.encodePhone): hex pairs of
 * [count of digits 2,3,5,7 as a char] then 11 zero-padded digits each shifted by count*2+20, then
 * a random hex tail. Null when [enc] is not such a string.
 */
fun decodePhone(enc: String): String? = runCatching {
    val h = enc.lowercase()
    val count = h.substring(0, 2).toInt(16).toChar().digitToInt()
    val digits = (0 until 11).map { (h.substring(2 + 2 * it, 4 + 2 * it).toInt(16) - count * 2 - 20).toChar() }
        .joinToString("")
    require(h.length > 24 && digits.all { it.isDigit() })
    require(digits.count { it in "2357" }.mod(10).coerceAtLeast(1) == count)
    digits.trimStart('0')
}.getOrNull()

/** Whether the app's userName names [acc]: students by encoded phone, others as "{account}@predu". */
private fun matches(acc: JsonObject, userType: String, userName: String): Boolean =
    if (userType == "1") decodePhone(userName)?.let { it == acc.str("account").trimStart('0') } == true
    else userName == acc.str("account").substringBefore('@').trim() + "@predu"

/** POST sign/right/login, body LoginRequest{userType, userName, password, version}. */
fun App.login(r: Req): JsonObject {
    val b = r.bodyObj
    val acc = store.where("accounts", "userType" to b.str("userType").ifBlank { "-" })
        .firstOrNull { matches(it, b.str("userType"), b.str("userName")) }
    if (acc == null || encodePwd(acc.str("password")) != b.str("password")) fail("账号或密码错误")
    if (acc.str("status") == "disabled") fail("账号已停用，请联系管理员", "703")
    return loginResult(acc)
}

/** POST sign/right/loginEA, body DebugReq{personCode, token, pushCode, userType, version}: re-enter with a token issued to that person. */
fun App.loginDebug(r: Req): JsonObject {
    val b = r.bodyObj
    val s = sessions[b.str("token")]?.takeIf { it.personCode == b.str("personCode") && it.expiresAt > System.currentTimeMillis() }
        ?: fail("调试凭据无效")
    if (b.str("pushCode").isNotBlank()) store.update("accounts", "id", s.accountId) { it.with("pushCode" to b.str("pushCode")) }
    return loginResult(store.find("accounts", "id", s.accountId) ?: fail("账号不存在"))
}

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** A fresh token for [acc] at [campusId]. */
private fun App.issue(acc: JsonObject, campusId: String): Pair<String, String> {
    val hours = store.settingObj("settings").str("tokenHours").toLongOrNull() ?: 168
    val token = UUID.randomUUID().toString().replace("-", "")
    val until = LocalDateTime.now().plusHours(hours)
    sessions[token] = Session(token, acc.str("id"), acc.str("personCode"), acc.str("personType"), campusId,
        System.currentTimeMillis() + hours * 3_600_000, acc.str("password"))
    return token to until.format(stamp)
}

/** The role's (or the account's own) menus, personal function groups and about entries, as the app's Config. */
private fun App.configs(acc: JsonObject): JsonObject {
    val role = store.settingObj("roles")[acc.str("personType")] as? JsonObject ?: JsonObject(emptyMap())
    val pick = { key: String -> acc[key] ?: role[key] ?: JsonArray(emptyList()) }
    val fn = { code: String ->
        val f = store.find("functions", "code", code)
        obj("code" to code, "name" to f?.str("name"), "url" to f?.str("url"))
    }
    val menus = (pick("menus") as JsonArray).mapIndexed { i, c ->
        obj("code" to c.jsonPrimitive.content, "name" to store.find("menus", "code", c.jsonPrimitive.content)?.str("name"), "sort" to i + 1)
    }
    return obj("menus" to menus,
        "personalGroup" to (pick("personal") as JsonArray).map { g -> g.jsonArray.map { fn(it.jsonPrimitive.content) } },
        "about" to (store.setting("about") as? JsonArray).orEmpty().map { fn(it.jsonPrimitive.content) })
}

/** LoginResult; students and staff of more than one campus get one campus entry (each with its own token) per campus. */
fun App.loginResult(acc: JsonObject): JsonObject {
    val campusIds = acc.strings("campuses")
    val cfg = configs(acc)
    val campus = if (acc.str("userType") == "1" || campusIds.size > 1) campusIds.map { id ->
        val (token, until) = issue(acc, id)
        obj("campusId" to id, "campusName" to store.find("campuses", "id", id)?.str("name"), "personType" to acc.str("personType"),
            "personCode" to acc.str("personCode"), "studentName" to acc.str("name"), "token" to token, "expiresAt" to until,
            "menus" to cfg["menus"])
    } else null
    val (token, until) = issue(acc, campusIds.firstOrNull().orEmpty())
    return obj("campus" to campus, "configs" to cfg, "personCode" to acc.str("personCode"), "teacherUse" to acc.str("teacherUse"),
        "personType" to acc.str("personType"), "token" to token, "expiresAt" to until, "name" to acc.str("name"),
        "screen" to acc.str("screen").ifBlank { "1" })
}

// ---- after login -----------------------------------------------------------------------------

fun App.account(r: Req): JsonObject = store.find("accounts", "id", r.me.accountId) ?: fail("账号不存在", "704")

private fun dic(list: List<JsonObject>, code: String = "id", value: String = "name") =
    list.map { obj("code" to it.str(code), "value" to it.str(value)) }

/** GET base/dic: the stored dictionaries, with campuses (the account's, or all), grades, subjects and phases from their collections. */
fun App.baseDic(r: Req): JsonObject {
    val mine = account(r).strings("campuses")
    val campuses = store.all("campuses").filter { mine.isEmpty() || it.str("id") in mine }
    val phases = store.all("phases")
    val grades = phases.flatMap { p -> p.list("grades").map { it.jsonObject } }
    return JsonObject(store.settingObj("dic") + mapOf("campuses" to json(dic(campuses)),
        "grades" to json(dic(grades, "code", "value")), "subjects" to json(dic(store.all("subjects"))), "phaseGrades" to json(phases)))
}

/** Compares dotted versions numerically ("1.10" > "1.9"). */
private fun versionCmp(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
}

/** GET checkVersion2?version&type: update "1" (or "2" when forced) if a newer release of that type is stored, else "0". */
fun App.checkVersion(r: Req): JsonObject {
    val current = r.p("version").orEmpty()
    val latest = store.where("versions", "type" to (r.p("type") ?: "-")).maxWithOrNull { a, b -> versionCmp(a.str("version"), b.str("version")) }
    if (latest == null || versionCmp(latest.str("version"), current) <= 0) return obj("update" to "0", "url" to "", "content" to "")
    return obj("update" to if (latest.str("force") == "true") "2" else "1", "url" to latest.str("url"), "content" to latest.str("content"))
}

/** GET ad/list: banners for the caller's role and campus (a banner without roles / campusId is for everyone). */
fun App.banners(r: Req): List<JsonObject> = store.all("banners").filter { b ->
    (b.strings("roles").isEmpty() || r.me.personType in b.strings("roles")) &&
        (b.str("campusId").isBlank() || b.str("campusId") == r.me.campusId)
}

/** The caller's contract end date and the days left, when a contract is stored. */
private fun App.contract(r: Req): Pair<String, Long>? {
    val c = store.find("contracts", "personCode", r.me.personCode) ?: return null
    val end = runCatching { LocalDate.parse(c.str("endDate")) }.getOrNull() ?: return null
    return c.str("endDate") to ChronoUnit.DAYS.between(LocalDate.now(), end)
}

/** GET contractDate: a reminder when the caller's contract ends within settings.contractRemindDays (or has ended). */
fun App.contractDate(r: Req): JsonObject {
    val within = store.settingObj("settings").str("contractRemindDays").toLongOrNull() ?: 30
    val (end, left) = contract(r)?.takeIf { it.second <= within } ?: return obj("title" to "", "contents" to emptyList<String>())
    val lines = if (left >= 0) listOf("您的合同将于 $end 到期，剩余 $left 天。", "请及时联系校区办理续签。")
    else listOf("您的合同已于 $end 到期。", "请尽快联系校区办理续签。")
    return obj("title" to "合同到期提醒", "contents" to lines)
}

/** GET student/queryXgjUrl?type: the caller's contract page ("10") or order page (any other type). */
fun App.queryXgjUrl(r: Req): String =
    "{base}o2o/${if (r.p("type") == "10") "contract" else "order"}.html?personCode=${r.me.personCode}"

/** GET personal: name, school of the session's campus, role line, push state and contract text. */
fun App.personal(r: Req): JsonObject {
    val acc = account(r)
    val campus = store.find("campuses", "id", r.me.campusId)
    val role = store.settingObj("roleNames").str(acc.str("personType"))
    val push = acc.str("pushCode").let { it.isNotBlank() && it != "push_code" }
    return obj("name" to acc.str("name"), "openNotify" to if (push) "1" else "0",
        "content" to listOfNotNull(role, campus?.str("name")).filter { it.isNotBlank() }.joinToString(" · "),
        "schoolName" to (campus?.str("school") ?: store.settingObj("settings").str("schoolName")),
        "contract" to (contract(r)?.let { "合同至 ${it.first}" } ?: ""))
}

/** GET funcRed: for each of the caller's personal functions with a rule in "redRules", how many records match it ("$me" = caller). */
fun App.funcRed(r: Req): List<JsonObject> {
    val codes = configs(account(r))["personalGroup"]!!.jsonArray.flatMap { g -> g.jsonArray.map { it.jsonObject.str("code") } }
    return store.all("redRules").filter { it.str("code") in codes }.map { rule ->
        val where = (rule["where"] as? JsonObject).orEmpty().map { (k, v) -> k to v.jsonPrimitive.content.replace("\$me", r.me.personCode) }
        obj("code" to rule.str("code"), "value" to store.where(rule.str("collection"), *where.toTypedArray()).size)
    }
}

/** POST updatePushInfo, body UpdateTokenReq{channel, pushCode}: kept on the caller's account. */
fun App.updatePushInfo(r: Req): String {
    val b = r.bodyObj
    if (b.str("pushCode").isBlank()) fail("pushCode 不能为空")
    store.update("accounts", "id", r.me.accountId) { it.with("pushChannel" to b.str("channel"), "pushCode" to b.str("pushCode")) }
    return "更新成功"
}
