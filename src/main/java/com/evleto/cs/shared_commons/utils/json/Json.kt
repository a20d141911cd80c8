/*
 * Holds one shared Json configuration and reified extension helpers that encode a value to text or
 * decode text into a requested type, logging any exception and returning an empty string or null
 * rather than throwing.
 */
package com.evleto.cs.shared_commons.utils.json

import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

// 放一些顶层变量和顶级函数
val preduJson = Json {
    explicitNulls = false
    encodeDefaults = true //将默认参数一起序列化成json字串
    ignoreUnknownKeys = true
    isLenient = true
    prettyPrint = true
}

/**
 * 将参数转换为Json字符串
 */
inline fun <reified T> T.toJson(): String {
    return try {
        // A type without a registered serializer fails at this lookup and ends up in the catch
        // below.
        preduJson.encodeToString(preduJson.serializersModule.serializer(), this)
    } catch (e: Exception) {
        Log.e(e, tag = "MyTag") { "对象转Json失败" }
        ""
    }
}

/**
 * 将Json字符串转换为对象，空白字符串或解析失败时返回 null
 */
inline fun <reified T> String.toData(): T? {
    if (isBlank()) return null
    return try {
        preduJson.decodeFromString(preduJson.serializersModule.serializer(), this)
    } catch (e: Exception) {
        Log.e(e, tag = "MyTag") { "序列化数据失败" }
        null
    }
}
