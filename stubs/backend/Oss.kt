// Stand-in for the school's backend and its OSS (Alibaba object storage), which can't be reached
// here: the STS token URL the OSS SDK reads its credentials from, object PUT/GET/HEAD/DELETE
// under /{bucket}/{key} (path style), and the uploads host as GET /uploads/{key}. Objects live in memory, seeded from data.json's "objects" (key -> Base64).
// Signatures are not checked; only that the request's AccessKeyId was issued here and is current.
package backend

import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.serialization.json.*

class OssObject(val bytes: ByteArray, val type: String, val time: Instant = Instant.now())

fun mimeOf(key: String): String = when (key.substringAfterLast('.').lowercase()) {
    "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"
    "pdf" -> "application/pdf"; "mp3" -> "audio/mpeg"; "mp4" -> "video/mp4"; "txt" -> "text/plain"
    "doc", "docx" -> "application/msword"; "ppt", "pptx" -> "application/vnd.ms-powerpoint"
    else -> "application/octet-stream"
}

/**
 * GET …/oss/token?personCode=: STS credentials in the shape OSSAuthCredentialsProvider parses
 * (StatusCode, AccessKeyId, AccessKeySecret, SecurityToken, Expiration), issued to a known person.
 */
fun App.ossToken(req: Req): JsonObject {
    val person = req.query["personCode"].orEmpty()
    if (store.find("accounts", "personCode", person) == null)
        return obj("StatusCode" to 403, "ErrorCode" to "InvalidPersonCode", "ErrorMessage" to "unknown personCode '$person'")
    val hours = store.settingObj("settings").str("ossTokenHours").toLongOrNull() ?: 1
    val expires = Instant.now().plusSeconds(hours * 3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
    val ak = "STS." + UUID.randomUUID().toString().replace("-", "").take(20)
    ossKeys[ak] = expires.toEpochMilli()
    return obj("StatusCode" to 200, "AccessKeyId" to ak, "AccessKeySecret" to UUID.randomUUID().toString().replace("-", ""),
        "SecurityToken" to UUID.randomUUID().toString() + UUID.randomUUID().toString(),
        "Expiration" to DateTimeFormatter.ISO_INSTANT.format(expires))
}

/**
 * Object requests: /{bucket}/{key} (the SDK's path style for an IP endpoint), Host "{bucket}.…"
 * (virtual-host style) or /{key} (its CNAME style for a named host), and /uploads/{key}. Requests
 * to the bucket or with an Authorization header must carry an AccessKeyId issued here; writes must
 * be such requests; reads of /uploads/{key} and /{key} without one are public.
 */
fun App.serveOss(req: Req) {
    val bucket = store.settingObj("settings").str("bucket").ifBlank { "o2ocs" }
    val vhost = req.header("Host").startsWith("$bucket.")
    val (key, inBucket) = when {
        req.path.startsWith("uploads/") -> req.path.removePrefix("uploads/") to false
        !vhost && req.path.startsWith("$bucket/") -> req.path.removePrefix("$bucket/") to true
        else -> req.path to vhost
    }
    val signed = inBucket || req.header("Authorization").isNotBlank()
    if (signed && !issued(req.header("Authorization")))
        return ossError(req, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.")
    when (req.method) {
        "PUT" -> if (!signed) ossError(req, 403, "AccessDenied", "Anonymous uploads are not allowed.") else {
            val type = req.header("Content-Type").ifBlank { mimeOf(key) }
            oss[key] = OssObject(req.bytes, type)
            req.ex.responseHeaders.set("ETag", "\"${md5(req.bytes)}\"")
            req.ex.responseHeaders.set("x-oss-request-id", UUID.randomUUID().toString())
            send(req.ex, 200, ByteArray(0), "application/xml")
        }
        "GET", "HEAD" -> {
            val o = oss[key] ?: return ossError(req, 404, "NoSuchKey", "The specified key does not exist.")
            req.ex.responseHeaders.set("ETag", "\"${md5(o.bytes)}\"")
            req.ex.responseHeaders.set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(o.time.atOffset(ZoneOffset.UTC)))
            req.ex.responseHeaders.set("x-oss-request-id", UUID.randomUUID().toString())
            send(req.ex, 200, o.bytes, o.type, head = req.method == "HEAD")
        }
        "DELETE" -> if (!signed) ossError(req, 403, "AccessDenied", "Anonymous deletes are not allowed.") else {
            oss.remove(key); send(req.ex, 204, ByteArray(0), "application/xml")
        }
        else -> ossError(req, 405, "MethodNotAllowed", "Method ${req.method} is not supported.")
    }
}

/** "OSS {AccessKeyId}:{sig}" (V1) or "OSS4-HMAC-SHA256 Credential={AccessKeyId}/…" (V4), with an id issued by [ossToken] that has not expired. */
private fun App.issued(authorization: String): Boolean {
    val ak = if ("Credential=" in authorization) authorization.substringAfter("Credential=").substringBefore('/')
    else authorization.removePrefix("OSS ").substringBefore(':').trim()
    return (ossKeys[ak] ?: 0L) > System.currentTimeMillis()
}

private fun App.ossError(req: Req, code: Int, error: String, message: String) = send(req.ex, code,
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$error</Code><Message>$message</Message><RequestId>${UUID.randomUUID()}</RequestId></Error>".toByteArray(),
    "application/xml", head = req.method == "HEAD")

private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
