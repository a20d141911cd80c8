/*
 * Defines a fixed date range from 2020-01-01 through December 31 of next year, computed once.
 */
package com.evleto.cs.shared_commons.utils.time

import com.kizitonwose.calendar.core.now
import kotlinx.datetime.LocalDate

val startLocalDate =  LocalDate(2020,1,1)
val endLocalDate = LocalDate.now(timeZone = preduTimeZone).let { LocalDate(it.year+1,12,31) }
