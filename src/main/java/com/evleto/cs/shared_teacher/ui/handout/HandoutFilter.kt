package com.evleto.cs.shared_teacher.ui.handout

/**
 * 共享文档筛选信息
 * @property subject : 学生科目
 * @property grade : 年级
 * @property type : 文档类型
 * @property semester : 学期
 */
data class HandoutFilter(
    val subject: HandoutNode? = null,
    val type: HandoutNode? = null,
    val grade: HandoutNode? = null,
    val semester: HandoutNode? = null,
) {

    /**
     * select : 选择的最小单元，均未选择时为空
     * @return  HandoutNode?
     */
    fun getSelect(): HandoutNode? {
        // Checked finest level first, so a set semester wins even when grade or type is null.
        return semester ?: grade ?: type ?: subject
    }

    /**
     * valueStr: 获取选择的最小单元名称，没有则返回全部
     */
    fun getValueStr(): String {
        return getSelect()?.value ?: "全部"
    }


    /**
     * 负责拼接路径
     */
    fun getPathStr(): String {
        // Unset levels are skipped and each set one ends with "> "; subject A plus grade B gives
        // "范围：A> B> ".
        return StringBuilder("范围：").also { sb ->
            subject?.let { sb.append(it.value + "> ") }
            type?.let { sb.append(it.value + "> ") }
            grade?.let { sb.append(it.value + "> ") }
            semester?.let { sb.append(it.value + "> ") }
        }.toString()
    }

}
