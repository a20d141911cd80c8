/*
 * Groups one status entry per customer stage into a single value, each field defaulting to a fixed
 * code and label with a zero total. createByList builds one from a loose list by matching status
 * codes, so callers always get every stage filled in even when the list is short.
 */
package com.evleto.cs.shared_employee.ui.customer.home

data class CustomerStatus(
    val idea: CustomerStatusResp = CustomerStatusResp("1201", "意向客户"),
    val ideaWeak: CustomerStatusResp = CustomerStatusResp("1203", "未上门弱意向"),
    val ideaGiveUp: CustomerStatusResp = CustomerStatusResp("1204", "未上门放弃跟踪"),
    val visit: CustomerStatusResp = CustomerStatusResp("1202", "上门客户"),
    val visitWeak: CustomerStatusResp = CustomerStatusResp("1205", "上门后弱意向"),
    val visitGiveUp: CustomerStatusResp = CustomerStatusResp("1206", "上门后放弃跟踪"),
    val close: CustomerStatusResp = CustomerStatusResp("1207", "关单客户"),
    val data: CustomerStatusResp = CustomerStatusResp("12011", "资源动态"),
    val new: CustomerStatusResp = CustomerStatusResp("12012", "数据中心"),
) {
    companion object{
        /**
         * Keeps only the first entry for each code, so later duplicates are ignored, and a missing
         * code falls back to the default entry with total 0. For example, a list holding only code
         * 1202 with total 5 gives visit a total of 5 and every other stage 0.
         */
        fun createByList(list: List<CustomerStatusResp>):CustomerStatus{
            val data = list.firstOrNull {
                it.status=="1201"
            }?: CustomerStatusResp("1201", "意向客户")

            val data1 = list.firstOrNull {
                it.status=="1203"
            }?: CustomerStatusResp("1203", "未上门弱意向")

            val data2 = list.firstOrNull {
                it.status=="1204"
            }?: CustomerStatusResp("1204", "未上门放弃跟踪")

            val data3 = list.firstOrNull {
                it.status=="1202"
            }?: CustomerStatusResp("1202", "上门客户")

            val data4 = list.firstOrNull {
                it.status=="1205"
            }?: CustomerStatusResp("1205", "上门后弱意向")

            val data5 = list.firstOrNull {
                it.status=="1206"
            }?: CustomerStatusResp("1206", "上门后放弃跟踪")

            val data6 = list.firstOrNull {
                it.status=="1207"
            }?: CustomerStatusResp("1207", "关单客户")

            // The data and new fields are not passed here, so they keep their defaults whatever
            // the list contains.
            return CustomerStatus(
                idea = data,
                ideaWeak = data1,
                ideaGiveUp = data2,
                visit = data3,
                visitWeak = data4,
                visitGiveUp = data5,
                close = data6
            )
        }
    }
}
