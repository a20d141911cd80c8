/*
 * Serializable request carrying course, record and bind time, all required strings.
 */
package com.evleto.cs.shared_commons.ui.record.list

import kotlinx.serialization.Serializable

@Serializable
data class BindReq(val courseId: String, val recordId: String, val bindTime: String)
