/*
 * Holds the chosen campus, grade, subject and time dictionary entries, first built from an
 * HonourConfig. getByPopStatus and update choose a field from HonourPopStatus flags in the same
 * fixed order: campus, grade, subject, otherwise time. Reads and writes therefore target the same
 * entry. createMap exposes the four codes as query parameters.
 */
package com.evleto.cs.shared_commons.ui.honour.home

import com.evleto.cs.shared_commons.commons.DicBean

data class HonourSelect(
    val campus : DicBean,
    val grade : DicBean,
    val subject : DicBean,
    val time : DicBean,
){
    //根据设置的状态来获取展示数据
    fun getByPopStatus(popStatus : HonourPopStatus) : DicBean{
        // If several flags are set, the earliest in the campus, grade, subject order wins; with no
        // flag set, time is returned.
        return when {
            popStatus.showCampus -> {
                campus
            }
            popStatus.showGrade -> {
                grade
            }
            popStatus.showSubject -> {
                subject
            }
            else -> {
                time
            }
        }
    }
    fun update(dic : DicBean , popStatus: HonourPopStatus) : HonourSelect{
        return when {
            popStatus.showCampus -> {
                copy(campus = dic)
            }
            popStatus.showGrade -> {
                copy(grade = dic)
            }
            popStatus.showSubject -> {
                copy(subject = dic)
            }
            else -> {
                copy(time = dic)
            }
        }
    }
    companion object{
        fun createByConfig(config: HonourConfig) : HonourSelect{
            // Each empty config list falls back to a DicBean created from a label.
            val campusName = config.campuses.firstOrNull() ?: DicBean.create("校区")
            val gradeName = config.grades.firstOrNull() ?: DicBean.create("年级")
            val subjectName = config.subjects.firstOrNull() ?: DicBean.create("学科")
            // This prefers the range whose code equals checkedTimeSteps, then the first range, and
            // finally a fallback labelled 全部.
            val timeRange = config.commendQueryRange.find {
                it.code == config.checkedTimeSteps
            } ?: (config.commendQueryRange.firstOrNull() ?: DicBean.create("全部"))
            return HonourSelect(
                campus = campusName,
                grade = gradeName,
                subject = subjectName,
                time = timeRange,
            )
        }
    }
    fun createMap() : Map<String , String> = mapOf(
        "campusId" to campus.code,
        "gradeId" to grade.code,
        "subjectId" to subject.code,
        "queryRange" to time.code,
    )
}
