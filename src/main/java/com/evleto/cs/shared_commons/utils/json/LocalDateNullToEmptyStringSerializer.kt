/*
 * Lets a nullable LocalDate travel as a JSON string: null is written as an empty string and any
 * blank string reads back as null. Non-null values go through the library's default LocalDate
 * serializer, and each call passes the value to Log.e.
 */
package com.evleto.cs.shared_commons.utils.json

import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateNullToEmptyStringSerializer : KSerializer<LocalDate?> {

    private val delegate = LocalDate.serializer()

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateNullToEmptyString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate?) {
        Log.e { "序列化 LocalDate：${value}" }
        if (value == null) {
            encoder.encodeString("")
        } else {
            delegate.serialize(encoder, value)
        }
    }

    override fun deserialize(decoder: Decoder): LocalDate? {
        val toString = decoder.decodeString()
        Log.e { "反序列化 LocalDate：$toString" }
        // Whitespace-only text also counts as empty, while an unparsable non-blank string makes
        // parse throw.
        if (toString.isBlank()) {
            return null
        }
        // 字符串已从 decoder 读出，直接解析
        return LocalDate.parse(toString)
    }
}
