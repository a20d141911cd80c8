/*
 * A closed set of three singleton cases, so a when over PopStatus can be exhaustive without an
 * else.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

sealed interface PopStatus {
    object Grade : PopStatus
    object Source : PopStatus
    object PhoneRel : PopStatus
}
