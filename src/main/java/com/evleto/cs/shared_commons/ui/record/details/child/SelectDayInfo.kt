/*
 * Serializable titled date value; localDate is nullable and encoded as an ISO 8601 date string,
 * and hint has a default.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class SelectDayInfo(
    val title: String,
    @Serializable(LocalDateIso8601Serializer::class)
    val localDate: LocalDate?,
    val hint: String = "请选择"
)
