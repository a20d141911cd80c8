/*
 * Builds the view state for one test-paper submission screen from a paper detail and class record,
 * either of which may be null, and turns that state back into a submission request. The companion
 * factory fills each field with a fallback. It derives the edit, visibility and button flags from
 * the student and teacher submission blocks and from whether the screen was opened for auditing.
 * The upload hint joins the server-provided lines, or falls back to a string cached through
 * SpUtils when those are missing or blank. toSubmitReq only reads the stored identifiers and
 * scores, so it can be called right after construction.
 */
package com.evleto.cs.shared_commons.ui.paper.details.test

import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.record.details.Link
import com.evleto.cs.shared_commons.ui.record.learn.Classes
import com.evleto.cs.shared_commons.utils.sp.SpUtils

import kotlinx.datetime.LocalDate

/**
 * Every flag is computed once at creation, so a changed detail needs a new instance from
 * createByDetailsClass.
 */
data class PaperTestInfo(
    val taskType: String,//作业类型

    val taskId: String,      // 任务ID

    val campusId: String,    // 校区ID
    val studentId: String,   // 学生ID
    val subjectId: String,   // 科目ID
    val gradeId: String,     // 年级ID
    val classId: String,     // 班级ID

    val testName: String,    // 试卷名称
    val testTime: LocalDate?,//测试日期
    val testTotalScore: String,    // 试卷总分
    val testScore: String,   // 得分
    val rate: String,        // 正确率

    val urlList: List<Img>,// 图片地址列表

    val enable: Boolean,//是否可编辑

    // 学生上传试卷图片提示信息
    val urlListTip: String,
    val urlListMax: Int,

    val showAnalyse: Boolean,// 是否展示试卷复盘
    val analyseUrlList: List<Img>,//图片地址列表
    val analyseUrlListEdit: Boolean, //是否可编辑
    val analyseUrlListMax: Int,

    val showAudit: Boolean, //是否展示审核信息
    val audit: String, //审核结果
    val auditName: String,
    val auditNode: String,//审核备注
    val auditEnable: Boolean,//审核按钮可用性编辑

    //按钮状态
    val showCancelBtn: Boolean, //取消
    val showSubmitBtn: Boolean, //提交或保存

    val teacherName: String,//教师名称

    val link: Link?,
) {

    /**
     * 转换成提交
     */
    fun toSubmitReq(): SelfReq {

        // Image lists are always sent empty (the uploads fill them) and test is "1"; rate and
        // link are not part of the request.
        return SelfReq(
            studentId = studentId,
            taskType = taskType,
            taskId = this.taskId,
            classId = this.classId,
            gradeId = this.gradeId,
            subjectId = this.subjectId,
            testName = this.testName,
            testTime = testTime.toString(),
            testTotalScore = this.testTotalScore,
            testScore = this.testScore,
            urlList = emptyList(),
            analyseUrlList = emptyList(),
            campusId = this.campusId,
            test = "1",
        )
    }


    companion object {

        /**
         * 根据试卷详情和班级信息构造
         */
        fun createByDetailsClass(detail: PaperDetail?, classInfo: Classes?, fromAudit: Boolean): PaperTestInfo {


            // Missing detail or class info never throws here; each identifier falls back to an
            // empty string.
            val taskId = detail?.taskId ?: ""
            val campusId = classInfo?.campusId ?: ""
            val studentId = classInfo?.studentId ?: ""
            val subjectId = classInfo?.subjectId ?: ""
            val gradeId = classInfo?.gradeId ?: ""

            // The detail's class ID wins; class info supplies it only when the detail or its
            // classId is null.
            val classId = detail?.classId ?: classInfo?.classId ?: ""

            val paperInfo = detail?.paperInfo
            val testName = paperInfo?.testName ?: ""
            val testTime = paperInfo?.testTime
            val testTotalScore = paperInfo?.testTotalScore ?: ""
            val testScore = paperInfo?.testScore ?: ""
            val rate = paperInfo?.rate ?: ""

            val studentSubmit = detail?.studentSubmit

            val urlList: List<Img> = studentSubmit?.imgs ?: emptyList()

            // With fromAudit true, editing is always off. Otherwise a null detail (a new entry) is
            // editable, and so is a missing studentSubmit or a null canEdit, because only canEdit
            // == 0 locks it. For example, fromAudit=false and canEdit=1 gives true.
            val enable: Boolean =
                !fromAudit && (detail == null || studentSubmit?.canEdit != 0) // 空(新增初始) 或者可编辑

            // The upload limit defaults to 9 images when the server gives no count.
            val urlListMax: Int = studentSubmit?.imgCount ?: 9


            // This is true for task type "1" or for any status other than "0". A null detail makes
            // status null, which is not "0", so a new entry also shows it.
            val showAnalyse: Boolean = paperInfo?.taskType == "1" || detail?.status != "0"


            val teacherSubmit = detail?.teacherSubmit
            val analyseUrlList = teacherSubmit?.imgs ?: emptyList()
            // Same rule as enable, applied to the teacher submission block.
            val analyseUrlListEdit = !fromAudit && (detail == null || teacherSubmit?.canEdit != 0)

            val analyseUrlListMax: Int = teacherSubmit?.imgCount ?: 9


            // Worked cases: note "ok" with showButtonStatus "0" gives true; a blank note with "0"
            // gives false; a blank note with "1" gives true.
            val showAudit: Boolean = !((paperInfo?.auditNote.isNullOrBlank()) && detail?.showButtonStatus != "1")
            // 显示-->1.有审核时显示, 2.审核编辑中显示,内容为空也显示

            val audit: String = paperInfo?.audit ?: ""
            val auditName: String = paperInfo?.auditName ?: ""
            val auditNote: String = paperInfo?.auditNote ?: ""

            val auditEnable: Boolean = detail?.showButtonStatus == "1"
            // showButtonStatus 为 1 时审核按钮可用

            // 显示-->1.审核按钮显示
            val showCancelBtn: Boolean = fromAudit && detail?.showButtonStatus == "1"

            // Outside audit, a null teacherSubmit alone is enough to show the button, even when
            // studentSubmit has canEdit == 0.
            val showSubmitBtn: Boolean =
                if (fromAudit) detail?.showButtonStatus == "1" else (detail == null || teacherSubmit == null || teacherSubmit.canEdit != 0 || studentSubmit?.canEdit != 0)
            // 审核时按 showButtonStatus 显示，否则任一提交可编辑时显示

            val teacherName = paperInfo?.teacherName ?: "该教师"

            // The "1" default applies only to the stored field; showAnalyse above compares the
            // raw, possibly null value.
            val taskType = paperInfo?.taskType ?: "1"

            // A null hint list goes straight to the cached default.
            val urlListTip: String = getUrlListTipReal(paperInfo?.hintMessage)

            val link = detail?.link

            return PaperTestInfo(
                campusId = campusId,
                studentId = studentId,
                taskId = taskId,
                taskType = taskType,
                classId = classId,
                subjectId = subjectId,
                gradeId = gradeId,
                testName = testName,
                testTotalScore = testTotalScore,
                testScore = testScore,
                rate = rate,
                enable = enable,
                showAudit = showAudit,
                urlListTip = urlListTip,
                urlList = urlList,
                urlListMax = urlListMax,
                audit = audit,
                auditName = auditName,
                auditNode = auditNote,
                showAnalyse = showAnalyse,
                analyseUrlList = analyseUrlList,
                analyseUrlListEdit = analyseUrlListEdit,
                analyseUrlListMax = analyseUrlListMax,
                testTime = testTime,
                showCancelBtn = showCancelBtn,
                showSubmitBtn = showSubmitBtn,
                teacherName = teacherName,
                link = link,
                auditEnable = auditEnable

            )
        }

        // 提示信息为空时使用本地缓存的默认文案
        private fun getUrlListTipReal(list: List<String>?): String {
            // The cached default is read on every call, even when server lines will replace it.
            val defaultStr = SpUtils.getString("predu-studentTestPaperHintMessage")
            var str = defaultStr
            if (list != null) {
                // The lines are joined one per row, so ["a", "b"] gives "a\nb". An empty list, or
                // one holding only blank strings, keeps the default.
                val value = list.joinToString("\n")
                if (value.isNotBlank()) {
                    str = value
                }
            }
            return str
        }
    }

}
