/*
 * Holds string codes for home menu entries as compile-time constants, and homeTypeList gathers all
 * thirteen of them into one list.
 */
package com.evleto.cs.shared_commons.commons.type

// 首页菜单-类型
object MenuType {
    const val DATA = "M02"// 数据录入
    const val DATA_SCREEN = "M11"//数据大屏
    const val RETIRED = "M10"//续费专办

    const val RECORD = "M08" //我的请假记录一站式管理
    const val TIMETABLE_STUDENT = "M07"//我的课表（学员）
    const val CUSTOMER = "M06"
    const val PERSONAL = "M05"
    const val STUDENT = "M04" // 我的学员
    const val TIMETABLE_TEACHER = "M03"//	课表
    const val HONOUR = "M01"
    const val HANDOUT = "M14" //发报纸
    const val WAR_REPORT = "M12" //战报
    const val VISIT_NORMAL = "M13" // 正常回访


    /**
     * Lists every code declared above in ascending order from M01 to M14, so the position in the
     * list follows the numeric part of the code.
     */
    val homeTypeList = listOf(
        HONOUR,
        DATA,
        TIMETABLE_TEACHER,
        STUDENT,
        PERSONAL,
        CUSTOMER,
        TIMETABLE_STUDENT,
        RECORD,
        RETIRED,
        DATA_SCREEN,
        WAR_REPORT,
        VISIT_NORMAL,
        HANDOUT
    )
}
