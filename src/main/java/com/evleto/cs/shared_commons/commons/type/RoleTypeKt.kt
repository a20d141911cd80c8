/*
 * Adds role checks as extension properties on the RoleType object. Each getter calls
 * SpUtils.getPersonType() again on every access, so a result reflects the person type stored at
 * that moment and is never cached. JvmName fixes the Java class name for these top-level
 * properties.
 */
@file:JvmName("RoleTypeKt")

package com.evleto.cs.shared_commons.commons.type

import com.evleto.cs.shared_commons.utils.sp.SpUtils

// 是不是学生
val RoleType.isStudent: Boolean get() = SpUtils.getPersonType() == RoleType.roleStudent

// 是不是学习顾问
val RoleType.isAdvisor: Boolean get() = SpUtils.getPersonType() == RoleType.roleAdvisor

// 是不是辅导员
val RoleType.isCounselors: Boolean get() = SpUtils.getPersonType() == RoleType.roleCounselors

// 是不是校长
val RoleType.isHeadmaster: Boolean get() = SpUtils.getPersonType() == RoleType.roleHeadmaster

// 是不是老师
val RoleType.isTeacher: Boolean get() = SpUtils.getPersonType() == RoleType.roleTeacher

// 是不是教学组（老师或助教）
val RoleType.isTeachGroup :Boolean get() = RoleType.roleTeachGroup.contains(SpUtils.getPersonType())

// 角色码是否包含在助教类型中
val RoleType.isTeachSupervisor :Boolean get() = SpUtils.getPersonType() == RoleType.roleTeachSupervisor

//是不是总监级别(包括中心总部)
val RoleType.isBranchDirector: Boolean
    get() {
        // Read once so that both comparisons use the same value.
        val personType = SpUtils.getPersonType()
        // True for "26" or "24", so both director levels pass.
        return personType == RoleType.roleBranchDirector || personType == RoleType.roleDirector
    }
