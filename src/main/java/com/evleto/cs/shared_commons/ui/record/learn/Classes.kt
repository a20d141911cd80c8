/*
 * Holds one student's class enrollment, serializable with kotlinx.serialization, and builds
 * string-keyed request maps from it. Each builder picks a different subset of ids, so one record
 * can feed several different queries.
 */
package com.evleto.cs.shared_commons.ui.record.learn

import kotlinx.serialization.Serializable

@Serializable
data class Classes(
    val campusId: String,
    val campusName: String,
    val classId: String,
    val className: String,
    val classOpenDate: String,
    val gradeId: String,
    val studentId: String,
    val studentName: String,
    val subjectId: String
){
    /**
     * Recomputed on each read by joining with " | ", so campusName "A" and classOpenDate "B" give
     * "A | B".
     */
    val campusNameWithTime: String
        get() = campusName + " | " + classOpenDate
    /**
     * typeIndex is sent as its decimal string, so 2 becomes "2".
     */
    fun toReqMap(typeIndex: Int) : Map<String, String> =
        mapOf(
            "studentId" to studentId,
            "subjectId" to subjectId,
            "classId" to classId,
            "type" to typeIndex.toString()
        )
    fun toRecordListReq() : Map<String, String> =
        mapOf(
            "studentId" to studentId,
            "subjectId" to subjectId,
            "classId" to classId
        )
    /**
     * Page size is fixed at 20 and sent as "20"; no page number is included.
     */
    fun toTestListReq() : Map<String, String> =
        mapOf(
            "campusId" to campusId,
            "studentId" to studentId,
            "subjectId" to subjectId,
            "gradeId" to gradeId,
            "pageSize" to 20.toString()
        )

    fun toPaperConfigReq(): Map<String, String> =
        mapOf(
            "campusId" to campusId,
            "studentId" to studentId,
            "gradeId" to gradeId
        )
}
