// Stand-in for the school's backend and its OSS (Alibaba object storage), which can't be reached
// here: a small HTTP server on 127.0.0.1 that answers the app's endpoints from data.json beside it.
// Each start loads the data file afresh; writes stay in memory until the server stops.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.serialization.json.*

object Backend {
    /** The app of the last server started, for a test to read or change its data. */
    lateinit var app: App
        private set
    private lateinit var dataFile: String

    /** Starts the last server's app afresh from its data file: the stored data as shipped, no sessions. */
    fun reload() {
        val issued = if (::app.isInitialized) app.ossKeys else emptyMap()
        app = App(Store(expandDates(Json.parseToJsonElement(File(dataFile).readText())).jsonObject))
        // OSS credentials already handed out stay valid until they expire, as the real STS keys do.
        app.ossKeys.putAll(issued)
    }

    /** Serves on 127.0.0.1:[port] (0 picks a free one, see `server.address.port`) with a fresh copy of [dataFile]. */
    fun start(port: Int = 0, dataFile: String = "stubs/backend/data.json"): HttpServer {
        this.dataFile = dataFile
        reload()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { app.serve(it) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        server.start()
        return server
    }

    /** "{date}", "{date+3}", "{date-1}" in data strings become ISO dates relative to the day the data is loaded. */
    private fun expandDates(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.mapValues { expandDates(it.value) })
        is JsonArray -> JsonArray(e.map(::expandDates))
        is JsonPrimitive -> if (e.isString && "{date" in e.content) JsonPrimitive(
            Regex("""\{date([+-]\d+)?}""").replace(e.content) { m ->
                LocalDate.now().plusDays(m.groupValues[1].ifEmpty { "0" }.toLong()).toString()
            }) else e
    }
}

/** Serves on the port given as args[0] (default 8080) until killed; args[1] may name another data file. */
fun main(args: Array<String>) {
    System.setProperty("backend.log", "true")
    val server = Backend.start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1) ?: "stubs/backend/data.json")
    println("backend stand-in on http://127.0.0.1:${server.address.port}/")
}

/** A failed call: answered as the app's envelope with this status (codes of net/RespStatus.kt). */
class ApiError(val status: String, message: String) : Exception(message)

fun fail(message: String, status: String = "702"): Nothing = throw ApiError(status, message)

// ---- JSON helpers ----------------------------------------------------------------------------

/** A field as text ("" when absent or null; numbers and booleans as written). */
fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: ""

fun JsonObject.list(key: String): List<JsonElement> = (this[key] as? JsonArray).orEmpty()

fun JsonObject.strings(key: String): List<String> = list(key).mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

/** Any Kotlin value (String, Number, Boolean, Map, List, JsonElement, null) as JSON. */
fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(v.map(::json))
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

/** [o] with [changes] applied (a null value removes the field). */
fun JsonObject.with(vararg changes: Pair<String, Any?>): JsonObject =
    JsonObject(toMutableMap().apply { changes.forEach { (k, v) -> if (v == null) remove(k) else put(k, json(v)) } })

// ---- data ------------------------------------------------------------------------------------

/** data.json: top-level arrays of objects are named collections; anything else is a setting. */
class Store(root: JsonObject) {
    private val colls = HashMap<String, MutableList<JsonObject>>()
    private val settings = HashMap<String, JsonElement>()

    init {
        root.forEach { (k, v) ->
            if (v is JsonArray && v.all { it is JsonObject }) colls[k] = v.map { it.jsonObject }.toMutableList()
            else settings[k] = v
        }
    }

    fun all(name: String): MutableList<JsonObject> = colls.getOrPut(name) { mutableListOf() }
    fun setting(name: String): JsonElement = settings[name] ?: JsonNull
    fun settingObj(name: String): JsonObject = settings[name] as? JsonObject ?: JsonObject(emptyMap())
    fun find(name: String, field: String, value: String): JsonObject? = all(name).firstOrNull { it.str(field) == value }

    /** Records whose fields equal the given values; a null or blank value does not filter. */
    fun where(name: String, vararg filters: Pair<String, String?>): List<JsonObject> =
        all(name).filter { r -> filters.all { (k, v) -> v.isNullOrBlank() || r.str(k) == v } }

    /** Replaces the first record whose [field] is [value] by [change] of it; returns the new record. */
    fun update(name: String, field: String, value: String, change: (JsonObject) -> JsonObject): JsonObject? {
        val list = all(name)
        val i = list.indexOfFirst { it.str(field) == value }
        if (i < 0) return null
        return change(list[i]).also { list[i] = it }
    }

    fun insert(name: String, record: JsonObject): JsonObject = record.also { all(name).add(it) }
}

// ---- requests --------------------------------------------------------------------------------

/** Who a token was issued to. */
class Session(val token: String, val accountId: String, val personCode: String, val personType: String,
              val campusId: String, val expiresAt: Long, val password: String = "")

class Req(val ex: HttpExchange, val path: String, val query: Map<String, String>, val bytes: ByteArray) {
    val method: String = ex.requestMethod
    val body: JsonElement? = runCatching { Json.parseToJsonElement(bytes.decodeToString()) }.getOrNull()
    val bodyObj: JsonObject get() = body as? JsonObject ?: JsonObject(emptyMap())

    /** This server's own address as the client reached it, e.g. "http://127.0.0.1:4567/". */
    val base: String = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}") + "/"
    var session: Session? = null
    val me: Session get() = session ?: fail("请先登录", "704")

    fun header(name: String): String = ex.requestHeaders.getFirst(name).orEmpty()

    /** A parameter from the query, else from a JSON body's top-level field. */
    fun p(name: String): String? = query[name] ?: bodyObj[name]?.let { (it as? JsonPrimitive)?.contentOrNull }
    fun int(name: String, default: Int): Int = p(name)?.toIntOrNull() ?: default
}

fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val k = it.substringBefore('=')
    val v = if ('=' in it) it.substringAfter('=') else ""
    URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
}

/** The app's PageBean: page [pageIndex] (from 1) of [list], [pageSize] long, read from query or body. */
fun page(list: List<JsonElement>, req: Req, defaultSize: Int = 20): JsonObject {
    val index = req.int("pageIndex", 1).coerceAtLeast(1)
    val size = req.int("pageSize", defaultSize).coerceAtLeast(1)
    val from = ((index - 1).toLong() * size).coerceAtMost(list.size.toLong()).toInt()
    return obj("list" to list.subList(from, minOf(list.size, from + size)), "pageIndex" to index,
        "pageSize" to size, "total" to list.size)
}

// ---- the server ------------------------------------------------------------------------------

typealias Handler = (Req) -> Any?

class App(val store: Store) {
    val sessions = ConcurrentHashMap<String, Session>()
    val routes: Map<String, Handler> = apiRoutes() + kblRoutes() + msgRoutes() + teacherRoutes() + commendRoutes() + trainRoutes() + studentRoutes() + customerRoutes() + qualityRoutes() + reportRoutes() + recordRoutes() + visitRoutes() + smsRoutes() + renewalRoutes()
    /** OSS objects by key, seeded from the data's "objects" (key -> Base64), and the AccessKeyIds issued with their expiry. */
    val oss = ConcurrentHashMap<String, OssObject>(store.settingObj("objects").mapValues { (k, v) ->
        OssObject(Base64.getDecoder().decode(v.jsonPrimitive.content), mimeOf(k))
    })
    val ossKeys = ConcurrentHashMap<String, Long>()
    private val log = System.getProperty("backend.log") == "true"

    /** How many times each call was answered: a test waits on it for a call the app makes by itself. */
    val answered = ConcurrentHashMap<String, Int>()

    /** Calls answered without a token: the app makes them before login or with the headers left off. */
    private val open = setOf("sign/right/login", "sign/right/loginEA", "urlConfig", "student/sendCheckNum",
        "student/updatePassword")
    private val prefixes = listOf("release/v5/app/", "debug/v3/app/", "release/v3/bap/", "debug/v3/bap/")

    fun serve(ex: HttpExchange) {
        try {
            val path = URLDecoder.decode(ex.requestURI.rawPath, Charsets.UTF_8).trimStart('/')
            val req = Req(ex, path, parseQuery(ex.requestURI.rawQuery), ex.requestBody.readBytes())
            if (log) println("${req.method} /$path ${ex.requestURI.rawQuery.orEmpty()}")
            val prefix = prefixes.firstOrNull { path.startsWith(it) }
            when {
                prefix != null && path.removePrefix(prefix) == "oss/token" -> reply(ex, 200, synchronized(store) { ossToken(req) })
                prefix != null -> path.removePrefix(prefix).let { api(req, it); answered.merge(it, 1, Int::plus) }
                else -> synchronized(store) { serveStatic(req) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { reply(ex, 500, envelope("702", null, "服务异常: ${e.message}")) }
        } finally {
            ex.close()
        }
    }

    private fun api(req: Req, route: String) {
        val handler = routes[route] ?: return reply(req.ex, 404, envelope("702", null, "未知接口: $route"))
        val answer = try {
            synchronized(store) {
                if (route !in open) req.session = checkToken(req).also { checkAccount(it, route) }
                envelope("200", json(handler(req)), "")
            }
        } catch (e: ApiError) {
            envelope(e.status, null, e.message.orEmpty())
        }
        reply(req.ex, 200, answer, req.base)
    }

    /** The session of the `token` header; 704 when it was not issued here, has expired or names another person. */
    private fun checkToken(req: Req): Session {
        val s = sessions[req.header("token")]
        val person = req.header("personCode")
        if (s == null || s.expiresAt < System.currentTimeMillis() || (person.isNotBlank() && person != s.personCode))
            fail("登录已失效，请重新登录", "704")
        return s
    }

    /**
     * 706 when the account's password changed after the token was issued; 705 when the account is
     * limited (teacherUse "705", a roll call left undone) and the call is not one a limited account
     * may make.
     */
    private fun checkAccount(s: Session, route: String) {
        val acc = store.find("accounts", "id", s.accountId) ?: return
        if (acc.str("password") != s.password) fail("密码已修改，请重新登录", "706")
        if (acc.str("teacherUse") == "705" && route !in limitedOpen && !route.startsWith("attend/"))
            fail("您有未完成的点名，请先完成点名", "705")
    }

    /** Calls a limited account may still make: the start-up calls and, under attend/, the roll call. */
    private val limitedOpen = setOf("base/dic", "checkVersion2", "contractDate", "message/unReadTotal", "updatePushInfo")

    private fun envelope(status: String, data: JsonElement?, message: String) =
        obj("status" to status, "data" to data, "message" to message)

    /** Writes [body] as JSON; "{base}" in any string becomes this server's address. */
    fun reply(ex: HttpExchange, code: Int, body: JsonElement, base: String = "") {
        val text = body.toString().replace("{base}", base)
        send(ex, code, text.toByteArray(), "application/json; charset=utf-8")
    }

    fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String, head: Boolean = false) {
        ex.responseHeaders.set("Content-Type", type)
        if (head) ex.responseHeaders.set("Content-Length", bytes.size.toString())
        ex.sendResponseHeaders(code, if (head || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (!head && bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    /** Pages under o2o/ (agreements), uploaded files under uploads/, and the OSS bucket. */
    private fun serveStatic(req: Req) {
        val page = Regex("""o2o/(\w+)\.html""").matchEntire(req.path)?.groupValues?.get(1)
        val html = page?.let { (store.settingObj("pages")[it] as? JsonPrimitive)?.contentOrNull }
        when {
            html != null -> send(req.ex, 200, html.toByteArray(), "text/html; charset=utf-8")
            else -> serveOss(req)
        }
    }
}
