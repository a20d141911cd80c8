// Stand-in for the school's backend: the staff's batch SMS account (sms/*): the account, its balance
// behind the SMS password, the address books, sending (signature, unsubscribe text, balance), the
// send records and the customers' replies, computed from data.json's "smsAccounts", "smsBooks",
// "smsRecords", "smsReplies" and the "smsSettings" setting.
package backend

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.*

fun App.smsRoutes(): Map<String, Handler> = mapOf(
    "sms/userConfig" to { r -> smsAccount(r).let { obj("campusName" to it.str("campusName"), "userName" to it.str("userName")) } },
    "sms/getBalance" to this::smsBalance,
    "sms/batchConfig" to this::smsBatchConfig,
    "sms/batchSend" to this::smsBatchSend,
    "sms/sendRecords" to { r -> page(store.where("smsRecords", "personCode" to r.me.personCode).sortedByDescending { it.str("msgId").toLong() }, r) },
    "sms/receiveRecords" to { r -> page(store.where("smsReplies", "personCode" to r.me.personCode).sortedByDescending { it.str("receiveTime") }, r) },
)

private fun App.smsSettings(): JsonObject = store.settingObj("smsSettings")

/** The caller's SMS account; staff without one have no SMS function. */
private fun App.smsAccount(r: Req): JsonObject =
    store.find("smsAccounts", "personCode", r.me.personCode) ?: fail("您未开通短信功能")

private fun App.checkSmsPassword(r: Req, pwd: String?): JsonObject {
    val account = smsAccount(r)
    if (pwd.isNullOrBlank()) fail("请输入短信密码")
    if (pwd != account.str("password")) fail("短信密码错误")
    return account
}

/** GET sms/getBalance?password: the balance, once the SMS password is right. */
fun App.smsBalance(r: Req): JsonObject = obj("balance" to checkSmsPassword(r, r.p("password")).str("balance").toLong())

/** The caller's address books (Book) with their numbers. */
private fun App.books(r: Req): List<JsonObject> = store.where("smsBooks", "personCode" to r.me.personCode).map { b ->
    obj("bookId" to b.str("bookId"), "bookName" to b.str("bookName"), "count" to b.list("numbers").size, "numbers" to b["numbers"])
}

/** GET sms/batchConfig: books, carriers (teclos) and the unsubscribe text. */
fun App.smsBatchConfig(r: Req): JsonObject {
    smsAccount(r)
    val s = smsSettings()
    return obj("books" to books(r), "teclos" to s["teclos"], "unsubscribeText" to s.str("unsubscribeText"), "message" to "")
}

private val signature = Regex("^【[\\u4e00-\\u9fa5]+】.+$", RegexOption.DOT_MATCHES_ALL)

private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * POST sms/batchSend (SendReq): to the chosen books' numbers of the chosen carriers; the content
 * starts with a Chinese signature in 【】 and ends with the unsubscribe text, and numbers x messages
 * each (70 characters a message) stays within the balance, which it then lowers.
 */
fun App.smsBatchSend(r: Req): String {
    val b = r.bodyObj
    val account = checkSmsPassword(r, b.str("password"))
    val content = b.str("content")
    val unsubscribe = smsSettings().str("unsubscribeText")
    if (!signature.matches(content)) fail("短信内容未包含签名")
    if (!content.endsWith(unsubscribe)) fail("短信内容应以“$unsubscribe”结尾")
    val bookIds = b.str("bookId").split(',').filter { it.isNotBlank() }.toSet()
    val carriers = b.str("sendRange").split(',').filter { it.isNotBlank() }.toSet()
    val numbers = books(r).filter { it.str("bookId") in bookIds }.flatMap { it.list("numbers") }.map { it.jsonObject }
        .filter { it.str("teclo") in carriers }.map { it.str("number") }.toSet()
    if (numbers.isEmpty()) fail("请选择发送对象")
    val each = if (content.length <= 70) 1 else (content.length + 66) / 67
    val cost = numbers.size.toLong() * each
    val balance = account.str("balance").toLong()
    if (cost > balance) fail("短信数量超过短信余额")
    val sendTime = b.str("sendTime")
    if (sendTime.isNotBlank()) runCatching { LocalDateTime.parse(sendTime, stamp) }.getOrElse { fail("定时时间格式错误") }
    store.update("smsAccounts", "personCode", r.me.personCode) { it.with("balance" to (balance - cost).toString()) }
    val id = (store.all("smsRecords").maxOfOrNull { it.str("msgId").toLong() } ?: 0) + 1
    store.insert("smsRecords", obj("msgId" to id, "personCode" to r.me.personCode, "campusName" to account.str("campusName"),
        "userName" to account.str("userName"), "content" to content, "contentLength" to content.length,
        "phoneCount" to "${numbers.size}X$each", "interceptError" to "0", "channelError" to "0",
        "sendStatus" to if (sendTime.isBlank()) "已发送" else "待发送", "statusDesc" to "",
        "sendTime" to sendTime.ifBlank { LocalDateTime.now().format(stamp) }))
    return "发送成功"
}
