/*
 * Serializes a nullable LocalDate as a string, with null becoming empty text, and decodes
 * leniently, so blank or unparsable text both yield null instead of an error.
 */
package com.evleto.cs.shared_commons.utils.json

import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateWithNullSerializer : KSerializer<LocalDate?> {
    override val descriptor = PrimitiveSerialDescriptor("NullableLocalDateAsString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate?) {
        Log.e { "序列化 LocalDate：${value}" }
        // A null value is written as "" rather than as a JSON null.
        val str = value?.toString() ?: ""
        encoder.encodeString(str)
    }

    override fun deserialize(decoder: Decoder): LocalDate? {
        val str = decoder.decodeString()
        Log.e { "反序列化 LocalDate：$str" }
        return if (str.isBlank()) {
            null
        } else {
            // Any parse failure is swallowed silently, so a malformed date cannot be told apart
            // from a missing one.
            try {
                LocalDate.parse(str)
            } catch (e: Exception) {
                null
            }
        }
    }
}
