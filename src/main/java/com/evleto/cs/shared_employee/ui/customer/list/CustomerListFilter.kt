/*
 * Holds the customer list's filter and sort choices and turns them into the list, transfer and
 * dynamics requests. Updates never change it in place; they return copies built from department
 * data or a dynamics request.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_employee.ui.customer.dynamics.DynamicsReq

data class CustomerListFilter(
    val code: String = "",
    val company: Node = Node(value = "全部"),
    val campus: Node = Node(value = "全部"),
    val advisor: Node = Node(value = "全部"),
    val grade: DicBean = DicBean(value = "全部"),
    val currentStatus: DicBean = DicBean(value = "全部"),
    val studentName: String = "",//学生姓名
    val gradeAsc: String = "", // 按照年级排序
    val lastVisitAsc: String = "", //按照上次回访时间排序
    val diffAsc: String = "",//按照差距分值排序
) {
    /**
     * Each selection is sent by its code, and the filter's own code goes out as customerStatus.
     */
    fun toReq() = CustomerListReq(
        customerStatus = code,
        company = company.code,
        campus = campus.code,
        advisor = advisor.code,
        gradeCode = grade.code,
        studentName = studentName,
        gradeAsc = gradeAsc,
        lastVisitAsc = lastVisitAsc,
        diffAsc = diffAsc,
        currentStatus = currentStatus.code
    )

    /**
     * Builds a transfer request from the current advisor, grade, name and status plus the target
     * advisor; company and campus are not sent.
     */
    fun toTransformReq(
        newAdvisor: String
    ) = TransformReq(
        advisor = advisor.code,
        gradeCode = grade.code,
        customerName = studentName,
        newAdvisor = newAdvisor,
        customerStatus = code,
    )

    fun updateByDepartmentList(departmentList: List<Node>): CustomerListFilter {
        // 默认依次选择第一个公司、其第一个校区和该校区的第一个顾问
        val company = departmentList.firstOrNull() ?: Node(code = "", value = "全部")
        // Each level falls back to a placeholder with an empty code when its parent has no
        // children, so an empty list gives three placeholders.
        val campus = company.children.firstOrNull() ?: Node(code = "", value = "全部")
        val advisor = campus.children.firstOrNull() ?: Node(code = "", value = "全部")
        return copy(company = company, campus = campus, advisor = advisor)
    }

    fun toDynamicsReq() = DynamicsReq(
        company = company,
        campus = campus,
        advisor = advisor
    )

    /**
     * Replaces only company, campus and advisor and keeps every other field.
     */
    fun updateByDynamicsReq(req: DynamicsReq) =
        copy(company = req.company, campus = req.campus, advisor = req.advisor)
}
