package com.evleto.cs.shared_commons.ui.record.details.child

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateSerializer
import kotlinx.serialization.Serializable

/**
 * localDate may be null, and hint defaults to "请选择".
 */
@Serializable
data class SelectDayInfo(
    val title: String,
    @Serializable(LocalDateSerializer::class)
    val localDate: LocalDate?,
    val hint: String = "请选择"
)
