package com.evleto.cs.shared_employee.ui.customer.details.info

/**
 * Des: 信息的类型
 */
sealed interface InfoType {
    /**
     * 文本
     */
    object Text : InfoType

    /**
     * 单选
     */
    object SingleInput : InfoType

    /**
     * 多选
     */
    object MultiInput : InfoType
}
