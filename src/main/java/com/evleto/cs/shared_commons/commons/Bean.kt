/*
 * Flattens phase grades into DicBean code-value pairs, with each phase followed by its grades.
 */
package com.evleto.cs.shared_commons.commons

/**
 * Empty input returns an empty list, and a phase with no grades adds only its own entry.
 */
fun List<PhaseGrade>.toDicList(): List<DicBean> {
    val list = mutableListOf<DicBean>()
    forEach {
        list.add(
            DicBean(
                it.code, it.value
            )
        )
        list.addAll(it.grades.map { grade ->
            DicBean(
                grade.code, grade.value
            )
        })
    }
    return list
}
