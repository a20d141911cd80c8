/*
 * Serializable model of one class's paper task, holding student and teacher submissions plus
 * optional test data and a link. Its methods read paperInfo audit fields to decide whether audit
 * indicators appear.
 */
package com.evleto.cs.shared_commons.ui.paper

import com.evleto.cs.shared_commons.ui.record.details.Link
import kotlinx.serialization.Serializable

@Serializable
data class PaperDetail(
    val campusName: String,
    val classId: String,
    val className: String,
    val openDate: String,
    val paperInfo: PaperInfo,
    val publishTime: String,
    val studentSubmit: SubmitInfo,
    val taskId: String,
    val taskName: String,
    val teacherSubmit: SubmitInfo,
    val test: String?,
    val unTest: UnTest?,
    val status: String?,
    val link: Link?,
    val showButtonStatus: String = ""
){
    /**
     * Joins campusName and openDate with " | " between them.
     */
    val campusNameWithTime: String
        get() = "$campusName | $openDate"

    fun getShowAuditStatus(isTeacherGroup:Boolean): Boolean{
        // Only task type "1" can show it. A blank auditName or audit "9" hides it; otherwise the
        // caller's teacher-group flag decides.
        return  if (paperInfo.taskType == "1") {
            if (paperInfo.auditName.isBlank()) {
                false
            } else if (paperInfo.audit == "9") {
                false
            } else {
                isTeacherGroup
            }
        } else {
            false
        }

    }
    fun showAuditUnTestAudit(): Boolean{
        // showButtonStatus "1" forces true whatever the audit value. With the default empty value,
        // audit "1" or "2" shows only when auditNote has text.
        return  if (showButtonStatus=="1"){
            true
        }else if (paperInfo.audit == "1" || paperInfo.audit == "2") {
            paperInfo.auditNote.isNotBlank()
        } else {
            false
        }
    }
}
