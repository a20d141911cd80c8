/*
 * Serializable report row whose fields are all strings defaulting to empty, with factories that
 * build header rows holding fixed column labels instead of data.
 */
package com.evleto.cs.shared_employee.ui.war_report

import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isAdvisor
import com.evleto.cs.shared_commons.commons.type.isCounselors
import kotlinx.serialization.Serializable

@Serializable
data class ReportItem(
    val companyRank: String = "",
    val desc: String = "",
    val perform: String = "",
    val projectRank: String = "",
    val pt: String = "",
    val name: String = "",
) {

    /**
     * Returns companyRank unless it is blank (empty or whitespace), falling back to projectRank;
     * for example, companyRank "" with projectRank "3" gives "3".
     */
    fun getRankStr() = companyRank.ifBlank { projectRank }

    companion object {
        /**
         * Both rank labels are filled, so getRankStr shows the company rank label.
         */
        fun createByMyTitle(): ReportItem {
            return ReportItem(
                companyRank = "分公司排名",
                desc = "",
                perform = "业绩",
                projectRank = "项目排名",
            )
        }

        fun createByCommonTitle(): ReportItem {
            // The counselor check runs first, so it wins if both role checks are true; neither
            // role leaves the name label empty.
            val name = if (RoleType.isCounselors) {
                "学管师"
            } else if (RoleType.isAdvisor) {
                "学习顾问"
            } else {
                ""
            }
            // projectRank stays empty, so getRankStr returns the single rank label.
            return ReportItem(
                companyRank = "排名",
                desc = "",
                perform = "业绩",
                projectRank = "",
                name = name,
            )
        }
    }

}
