/*
 * Maps a message item to the navigation screen to open, branching first on its level string and,
 * for levels 1, 13 and 5, on its message type. The object holds no state, and unmatched levels
 * fall back to the message details screen keyed by messageId.
 */
package com.evleto.cs.shared.ui.msg

import com.evleto.cs.shared_commons.commons.type.MsgType
import com.evleto.cs.shared_commons.router.Screen

/**
 * @Description: 门户消息跳转处理
 */
object MsgJumpHelper {
    fun getScreen(item: MsgItem): Screen {
        val level = item.level
        // Levels are compared as exact strings, so a value such as "01" matches no branch and
        // takes the fallback.
        if (level == "1" || level == "13" || level == "5") {
            // 通用消息、评分申诉、英语等级违规操作提醒：按消息类型跳转
            return if (MsgType.paperMsgType.contains(item.messageType)) {
                // Branch order matters: types in paperMsgType are tested first and never reach the
                // later checks. For comma-separated targetIds, a targetId of "a,b" gives TRAIN02
                // the ids "a" and "b", and any missing part becomes an empty string.
                Screen.PaperDetail(item.targetId)
            } else if (item.messageType == MsgType.CRMTRACK) {
                // CRM系统消息,跳转到客户详情
                Screen.CustomerDetails(item.targetId)
            } else if (item.messageType == MsgType.TRAIN01) {
                // 月度培训计划
                Screen.TrainingMonthlyDetails(item.messageType, item.targetId.split(",").firstOrNull() ?: "")
            } else if (item.messageType == MsgType.NTMK) {
                // 新培训任务
                Screen.GrindAssignList
            } else if (item.messageType == MsgType.TRAIN02) {
                // 提交培训任务
                Screen.GrindTaskDetails(item.targetId.split(",").firstOrNull() ?: "", item.targetId.split(",").getOrNull(1) ?: "")
            } else if (item.messageType == MsgType.TRAIN03) {
                // 月度分享计划提醒
                Screen.MonthlyShareDetails(item.messageType, item.targetId.split(",").firstOrNull() ?: "")
            } else if (item.messageType == MsgType.TRAIN04) {
                // 月度考试计划提醒
                Screen.MonthlyExamDetails(item.messageType, item.targetId.split(",").firstOrNull() ?: "")
            }  else if (MsgType.RES_LIST.contains(item.messageType)) {
                // 离职交接
                Screen.RetiredDetails(item.targetId)
            } else {
                // Any other type at these levels passes the full unsplit targetId together with
                // the type.
                Screen.RecordDetails(item.targetId, item.messageType)
            }
        } else if (level == "0") {
            // 公父消息
            return Screen.MsgDetails(item.messageId)
        } else if (level == "2") {
            return Screen.ViolateDetails(item.targetId)
        } else if (level == "12") {
            // 质检驳回
            return Screen.QualityDetail(item.targetId)
        } else if (level == "7") {
            // 贡献不足
            return Screen.Record(item.campusId ?: "", item.studentId ?: "", item.subjectId ?: "", item.classId ?: "", item.qt ?: "")
        } else if (level == "8") {
            // 自建公校试卷审核驳回
            return Screen.PaperDetail(item.targetId, title = "自建公校试卷审核")
        } else if (level == "9") {
            return Screen.AuditUnTestDetails(item.targetId)
        }
        return Screen.MsgDetails(item.messageId)
    }
}
