/*
 * Holds the string keys under which app state is stored through SpUtils, and each value carries
 * the "predu-" prefix. Stored data is found by the value, not the constant name, so changing a
 * value leaves earlier data unreachable. Several values differ from their names; for example,
 * dataYear maps to "predu-resourceYear". SpUtils.loginOut removes only the keys in its login and
 * config lists, and every other key here outlives a logout.
 */
package com.evleto.cs.shared_commons.utils.sp

object SpKey {
    // 登录相关
    const val hasLogin = "predu-hasLogin"//是否登录
    const val userType = "predu-userType"
    const val spPersonCode = "predu-personCode"
    const val token = "predu-token"
    const val personType = "predu-personType"
    const val campusId = "predu-campusId"
    const val campusName = "predu-campusName"
    const val studentName = "predu-studentName"
    const val expiresAt = "predu-expiresAt"
    /**
     * studentId is not in the SpUtils login key list, so loginOut leaves it in place.
     */
    const val studentId = "predu-studentId"

    //是否同意隐私协议
    const val agreePrivacy = "predu-agreeAgreement"

    //登录相关配置
    const val loginConfig = "predu-loginConfig"
    /**
     * loginOut does not remove this group or loginConfig.
     */
    const val ossTokenUrl = "predu-ossTokenUrl"
    const val smsPwd = "predu-smsPwd"
    const val watermarkLayerName = "predu-watermarkLayerName"

    //推送相关
    const val pushCode = "predu-pushCode"
    const val pushChannel = "predu-pushChannel"
    const val pushOpen = "predu-pushOpen"

    /**
     * loginOut clears limitState together with the login keys, although it is declared apart from
     * them.
     */
    const val limitState = "predu-limitState"
    const val personalConfigs = "predu-personalConfigs"
    const val menuConfigs = "predu-menuConfigs"
    const val aboutConfig = "predu-aboutConfig"

    const val showLineChart = "predu-showLineChart"

    //资料平台相关
    const val resourcesSubject = "predu-resourcesSubject"
    /**
     * Values in this group use "resource" while the constant names use "data"; keep the values
     * unchanged so stored data can still be read.
     */
    const val dataYear = "predu-resourceYear"
    const val dataSemester = "predu-resourceSemester"
    const val dataTestType = "predu-resourceTestType"
    const val dataInfoType = "predu-resourceInfoType"
    const val dataArea = "predu-resourceArea"
    const val dataHintMessage = "predu-resourceHintMessage"
    /**
     * Unlike the rest of this group, resourcephaseGrade is not cleared by loginOut.
     */
    const val resourcephaseGrade = "predu-resourcephaseGrade"
    const val dataFeedbackItems = "predu-dataFeedbackItems"

    const val msgShowMore = "predu-msgShowMore"

    //学生选课用到
    const val commendQueryRange = "predu-commendQueryRange"
    const val checkedTimeSteps = "predu-checkedTimeSteps"

    //是否显示选择科目提示
    const val studentTip = "predu-studentTip"

    //是否能截图
    const val canScreenshot = "predu-canScreenshot"

    /**
     * loginOut clears both of these together with the config keys.
     */
    const val stickiness = "predu-stickiness"
    const val satisfaction = "predu-satisfaction"

    const val handoutGrid = "predu-handoutGrid"
    const val handoutSortType = "predu-handoutSortType"

    //不展示去绑定弹框
    const val neverShowJumpToBind = "predu-neverShowJumpToBind"

    //提示信息
    const val hintMessage2 = "predu-hintMessage2"
    const val phaseTestHintMessage = "predu-phaseTestHintMessage"
    const val learnReportHintMessage = "predu-learnReportHintMessage"
    const val studentTestPaperHintMessage = "predu-studentTestPaperHintMessage"

    const val unTestType = "predu-unTestType"

    //年级科目
    const val grades = "predu-grades"
    const val subjects = "predu-subjects"
    const val campuses = "predu-campuses"
    const val studentGrades = "predu-studentGrades"

    const val commendExclusiveSubject = "predu-commendExclusiveSubject"

    const val dicVersion = "predu-dicVersion"

    //客户跟进/新建客户使用
    const val customerStatus = "predu-customerStatus"
    const val customerSource = "predu-customerSource"
    const val customerRel = "predu-customerRel"
    const val customerStudentStatus = "predu-customerStudentStatus"

    const val taskFilter = "predu-taskFilter"

    //消息筛选项
    const val notifyFilter = "predu-notifyFilter"

    //客户进度状态枚举
    const val statusList = "predu-statusList"
}
