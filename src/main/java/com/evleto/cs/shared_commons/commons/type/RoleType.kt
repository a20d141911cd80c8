/*
 * Maps centre staff roles to two-digit string codes, which the extension properties on RoleType
 * compare with the stored person type.
 */
package com.evleto.cs.shared_commons.commons.type

/**
 * 中心人员角色类型
 */
object RoleType {

    /**
     * 中心负责人---学校负责人---（校长）
     */
    const val roleHeadmaster = "12"

    /**
     * 中心人员---学习顾问
     */
    const val roleAdvisor = "11"

    /**
     * 中心人员---学生
     */
    const val roleStudent = "09"

    /**
     * 中心人员---辅导员
     */
    const val roleCounselors = "21"

    /**
     * 中心人员---教学
     */
    const val roleTeacher = "10"

    /**
     * 中心人员---助教---类型29
     */
    const val roleTeachSupervisor = "29"


    /**
     * 中心负责人---学校负责人---（校长）  辅导员观察员
     */
    const val roleCounselorsSupervisor = "23"

    /**
     * 中心负责人---学校负责人---（校长）  片区总监
     */
    const val roleDirector = "24"

    /**
     * 中心负责人---学校负责人---（校长）  区域总裁
     */
    const val roleBranchCEO = "25"

    /**
     * 中心负责人---学校负责人---（校长）  区域总监
     */
    const val roleBranchDirector = "26"

    /**
     * isTeachGroup checks membership in this list, so it is true for either "10" or "29".
     */
    val roleTeachGroup= listOf(roleTeacher, roleTeachSupervisor)
}
