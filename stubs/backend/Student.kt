// Stand-in for the school's backend, student side: the day's courses and week counts, a course's
// learning trace, live classes and their replays, points (earned and used lists, coupon redemption
// with an SMS code; the balance is Teacher.kt's myScore over the same "scores") and complaints.
// Answers are computed from data.json's "studentCourses", "studentRecords", "lives", "scores",
// "complaints" and the "points" setting.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.random.Random
import kotlinx.serialization.json.*

fun App.studentRoutes(): Map<String, Handler> = mapOf(
    "student/courseDay" to this::courseDay,
    "student/courseCount" to this::courseCount,
    "student/archDetail" to this::studentArchDetail,
    "student/queryLiveUrL" to this::queryLiveUrl,
    "studentScoreDetail" to this::studentScoreDetail,
    "pointCalc" to this::pointCalc,
    "appealShortMessage" to this::appealShortMessage,
    "studentScoreAppeal" to this::studentScoreAppeal,
    "complaint" to this::complaint,
    "student/sendCheckNum" to this::sendCheckNum,
    "student/updatePassword" to this::updatePassword,
)

/** The SMS gateway's outbox: each text sent, newest last, as (phone, text). A phone's inbox in tests. */
object SmsOutbox {
    val sent = ConcurrentLinkedDeque<Pair<String, String>>()

    /** The newest code (the first run of 4–8 digits) sent to [phone], or null. */
    fun lastCode(phone: String): String? =
        sent.reversed().firstOrNull { it.first == phone }?.let { Regex("""\d{4,8}""").find(it.second)?.value }
}

private val clock = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** The campus a call asks about: its campusId parameter, else the session's campus. */
private fun Req.campus(): String = p("campusId")?.takeIf { it.isNotBlank() } ?: me.campusId

/** The caller's courses at [campusId]. */
private fun App.myStudentCourses(r: Req, campusId: String) =
    store.where("studentCourses", "personCode" to r.me.personCode, "campusId" to campusId)

private fun day(value: String?, name: String): LocalDate =
    runCatching { LocalDate.parse(value.orEmpty()) }.getOrNull() ?: fail("$name 格式错误")

/** GET student/courseDay?day&campusId: the caller's courses on that day (StudentCourseItem), by time. */
fun App.courseDay(r: Req): List<JsonObject> {
    val d = day(r.p("day"), "day").toString()
    return myStudentCourses(r, r.campus()).filter { it.str("day") == d }.sortedBy { it.str("courseTime") }
        .map { JsonObject(it - setOf("personCode", "campusId", "day")) }
}

/** GET student/courseCount?startDay&endDay&campusId: CourseCountItem{count, day} for each day of the range with courses. */
fun App.courseCount(r: Req): List<JsonObject> {
    val start = day(r.p("startDay"), "startDay")
    val end = day(r.p("endDay"), "endDay")
    if (end < start) fail("结束日期不能早于开始日期")
    return myStudentCourses(r, r.campus()).map { it.str("day") }
        .filter { runCatching { LocalDate.parse(it) in start..end }.getOrDefault(false) }
        .groupingBy { it }.eachCount().toSortedMap().map { (d, n) -> obj("count" to n, "day" to d) }
}

/** GET student/archDetail?recordId: the caller's learning trace of one course (ArchDetail). */
fun App.studentArchDetail(r: Req): JsonObject {
    val rec = store.find("studentRecords", "recordId", r.p("recordId").orEmpty())
        ?.takeIf { it.str("personCode") == r.me.personCode } ?: fail("记录不存在")
    return obj("className" to rec.str("className"), "details" to rec.list("details"))
}

/** GET student/queryLiveUrL?liveCode: a live class of one of the caller's courses (LiveStatusBean). */
fun App.queryLiveUrl(r: Req): JsonObject {
    val code = r.p("liveCode").orEmpty()
    if (store.where("studentCourses", "personCode" to r.me.personCode, "liveCode" to code).isEmpty()) fail("直播不存在")
    val live = store.find("lives", "liveCode", code) ?: fail("直播不存在")
    return obj("liveStatus" to live.str("liveStatus"), "liveUrL" to live.str("liveUrL"), "replayList" to live.list("replayList"))
}

// ---- points ----------------------------------------------------------------------------------

private fun App.pointRules() = store.settingObj("points")

private fun App.perCoupon() = pointRules().str("perCoupon").toLongOrNull()?.coerceAtLeast(1) ?: 100

/** The caller's point records of [type] ("1" earned, "2" used), newest first. */
private fun App.myPoints(r: Req, type: String) =
    store.where("scores", "personCode" to r.me.personCode, "type" to type).sortedByDescending { it.str("updateTime") }

private fun sum(list: List<JsonObject>) = list.sumOf { it.str("points").toLongOrNull() ?: 0 }

private fun App.balance(r: Req) = sum(myPoints(r, "1")) - sum(myPoints(r, "2"))

/** GET studentScoreDetail?type&pageIndex&pageSize: a page of the caller's earned (1) or used (2) records (PointsItem). */
fun App.studentScoreDetail(r: Req): JsonObject {
    val type = r.p("type")?.takeIf { it == "1" || it == "2" } ?: fail("type 只能是 1 或 2")
    return page(myPoints(r, type).map { JsonObject(it - setOf("personCode", "type", "points")) }, r)
}

/** POST pointCalc: how many coupons the balance buys now (RewardDetails); locked while a redemption waits. */
fun App.pointCalc(r: Req): JsonObject {
    val balance = balance(r)
    val per = perCoupon()
    val pending = myPoints(r, "2").any { it.str("status") == "1" }
    val count = if (pending) 0 else balance / per
    return obj("balance" to balance, "count" to count, "changePoint" to count * per, "changeBalance" to balance - count * per,
        "locked" to if (pending) 1 else 0, "changeRule" to pointRules().str("rule"),
        "lockDesc" to if (pending) "您有一笔兑换正在核销，核销后可再次兑换" else "积分满${per}可兑换1张优惠券")
}

/** The caller's phone when [encoded] (the app's encoded phone) names it; else a failure. */
private fun App.ownPhone(r: Req, encoded: String?): String {
    val phone = decodePhone(encoded.orEmpty()) ?: fail("手机号格式错误")
    if (phone != account(r).str("account").trimStart('0')) fail("手机号与账号不符")
    return phone
}

/** The student account of the app's encoded [phone]; a failure when there is none. */
private fun App.studentByPhone(encoded: String?): JsonObject {
    val phone = decodePhone(encoded.orEmpty()) ?: fail("手机号格式错误")
    return store.where("accounts", "userType" to "1").firstOrNull { it.str("account").trimStart('0') == phone }
        ?: fail("该手机号未注册")
}

/** POST student/sendCheckNum?phoneNum (before login): a 6-digit code for a new password, valid for 5 minutes. */
fun App.sendCheckNum(r: Req): String {
    val phone = studentByPhone(r.p("phoneNum")).str("account").trimStart('0')
    val code = (100000 + Random.nextInt(900000)).toString()
    store.all("smsCodes").removeAll { it.str("phone") == phone && it.str("use") == "pwd" }
    store.insert("smsCodes", obj("phone" to phone, "use" to "pwd", "code" to code,
        "until" to (System.currentTimeMillis() + 5 * 60_000).toString()))
    SmsOutbox.sent.add(phone to "【智学】您正在修改登录密码，验证码为 $code，5分钟内有效。")
    return "验证码已发送"
}

/** POST student/updatePassword, body ChangePwdReq: with the right code, the account's new password (tokens issued before answer 706). */
fun App.updatePassword(r: Req): String {
    val b = r.bodyObj
    val acc = studentByPhone(b.str("phoneNum"))
    val phone = acc.str("account").trimStart('0')
    val sms = store.where("smsCodes", "phone" to phone, "use" to "pwd").firstOrNull()
    if (sms == null || (sms.str("until").toLongOrNull() ?: 0) < System.currentTimeMillis()) fail("验证码已失效，请重新获取")
    if (sms.str("code") != b.str("checkNum")) fail("验证码错误")
    val pwd = decodePwd(b.str("password"))?.takeIf { it.isNotBlank() } ?: fail("密码格式错误")
    store.update("accounts", "id", acc.str("id")) { it.with("password" to pwd) }
    store.all("smsCodes").remove(sms)
    return "密码修改成功"
}

/** POST appealShortMessage?phoneNum: sends a 6-digit code to the caller's own phone, valid for 5 minutes. */
fun App.appealShortMessage(r: Req): String {
    val phone = ownPhone(r, r.p("phoneNum"))
    val code = (100000 + Random.nextInt(900000)).toString()
    store.all("smsCodes").removeAll { it.str("phone") == phone && it.str("use") == "appeal" }
    store.insert("smsCodes", obj("phone" to phone, "use" to "appeal", "code" to code,
        "until" to (System.currentTimeMillis() + 5 * 60_000).toString()))
    SmsOutbox.sent.add(phone to "【智学】您的积分兑换验证码为 $code，5分钟内有效。")
    return "验证码已发送"
}

/** POST studentScoreAppeal, body ApplyReq: with the right code, redeems appealPiece coupons; the balance drops at once. */
fun App.studentScoreAppeal(r: Req): String {
    val b = r.bodyObj
    val phone = ownPhone(r, b.str("phoneNum"))
    val sms = store.where("smsCodes", "phone" to phone, "use" to "appeal").firstOrNull()
    if (sms == null || (sms.str("until").toLongOrNull() ?: 0) < System.currentTimeMillis()) fail("验证码已失效，请重新获取")
    if (sms.str("code") != b.str("checkNum")) fail("验证码错误")
    val pieces = b.str("appealPiece").toLongOrNull()?.takeIf { it > 0 } ?: fail("请输入正确的兑换数量")
    val available = pointCalc(r).str("count").toLong()
    if (pieces > available) fail("可兑换 $available 张，积分不足")
    store.all("smsCodes").remove(sms)
    val points = pieces * perCoupon()
    val acc = account(r)
    store.insert("scores", obj("personCode" to r.me.personCode, "type" to "2", "points" to points.toString(),
        "itemValue" to "-$points", "ruleName" to "兑换优惠券 $pieces 张", "studentName" to acc.str("name"),
        "campusName" to store.find("campuses", "id", r.me.campusId)?.str("name"), "appealStatus" to "待核销", "status" to "1",
        "rowId" to "SA" + System.nanoTime(), "updateTime" to LocalDateTime.now().format(clock)))
    return "兑换申请已提交"
}

// ---- complaints ------------------------------------------------------------------------------

/** POST complaint, body ComplaintReq{content, imgs, campusId}: stored when it has text or pictures, each picture an uploaded object. */
fun App.complaint(r: Req): String {
    val b = r.bodyObj
    val imgs = b.list("imgs").map { it.jsonObject.str("url") }
    if (b.str("content").isBlank() && imgs.isEmpty()) fail("请输入反馈意见或者上传相关图片")
    imgs.forEach { url -> if (!oss.containsKey(url.substringAfter("/uploads/", ""))) fail("图片未上传: $url") }
    store.insert("complaints", obj("personCode" to r.me.personCode, "campusId" to b.str("campusId").ifBlank { r.me.campusId },
        "content" to b.str("content"), "imgs" to imgs, "time" to LocalDateTime.now().format(clock)))
    return "提交成功"
}
