/*
 * Holds a kotlinx-serializable tip: a title, a list of StatusTipItem rows, then bottom text.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import kotlinx.serialization.Serializable

    @Serializable
    data class StatusTip(
        val title: String,
        val rows: List<StatusTipItem>,
        val bottom: String
    )
