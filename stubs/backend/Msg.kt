// Stand-in backend: the message centre (PreduApi.msgList, msgDetails) over the stored "messages".
package backend

import kotlinx.serialization.json.JsonObject

fun App.msgRoutes(): Map<String, Handler> = mapOf(
    "message/list" to this::msgList,
    "message/detail" to this::msgDetail,
)

/**
 * POST message/list, body MsgListReq: the caller's messages of taskType ("0" tasks, "1" notices),
 * of any of the comma-separated messageType codes, published within startDate..endDate, with the
 * status; sorted by publishTime ("1" oldest first, otherwise newest first), then paged.
 */
fun App.msgList(r: Req): JsonObject {
    val b = r.bodyObj
    val types = b.str("messageType").split(',').filter { it.isNotBlank() }
    val day = { m: JsonObject -> m.str("publishTime").take(10) }
    val list = store.where("messages", "personCode" to r.me.personCode, "taskType" to b.str("taskType"))
        .filter { types.isEmpty() || it.str("messageType") in types }
        .filter { b.str("startDate").isBlank() || day(it) >= b.str("startDate") }
        .filter { b.str("endDate").isBlank() || day(it) <= b.str("endDate") }
        .filter { b.str("status").isBlank() || it.str("status") == b.str("status") }
        .sortedBy { it.str("publishTime") }
    return page(if (b.str("sort") == "1") list else list.reversed(), r)
}

/** GET message/detail?messageId: the caller's message, marked read. */
fun App.msgDetail(r: Req): JsonObject {
    val id = r.p("messageId").orEmpty()
    store.find("messages", "messageId", id)?.takeIf { it.str("personCode") == r.me.personCode } ?: fail("消息不存在")
    return store.update("messages", "messageId", id) { it.with("read" to "1") }!!
}
