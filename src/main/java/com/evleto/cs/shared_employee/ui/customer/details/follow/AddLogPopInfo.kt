/*
 * Carries seven string values that describe one tracking log entry, stored as addLogPopInfo in the
 * follow-log state.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

data class AddLogPopInfo(
    val trackType: String,
    val customerCode: String,
    val customerName: String,
    val logCode: String,
    val trackTime: String,
    val visitDuration: String,
    val content: String);
