/*
 * Holds the immutable state of a customer list screen: visibility flags, filter, paging, transfer
 * and advisor popups, and lookup lists. Defaults are computed only when a constructor call omits
 * that argument, so showChange, gradeList and statusList are read once per new instance. A
 * data-class copy keeps the current values unless new ones are passed.
 */
package com.evleto.cs.shared_employee.ui.customer.list

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isHeadmaster
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpHelper
import com.evleto.cs.shared_commons.utils.sp.SpUtils

import kotlinx.serialization.decodeFromString

data class CustomerListState constructor(
    val dicBean: DicBean? = null,
    val isClosed: Boolean = false,
    val showCreate: Boolean = false,
    val showChange: Boolean = RoleType.isHeadmaster,
    val loading: Boolean = false,
    val departmentList: List<Node> = emptyList(),
    // 年级列表
    val gradeList: List<DicBean> = SpHelper.getGradeList(),
    val filter: CustomerListFilter = CustomerListFilter(),
    val pageBean: PageBean<CustomerItem> = PageBean(),
    // 移交列表
    val movePopList: List<DicBean> = emptyList(),
    val customerId: String = "",
    val advisorList: List<AdvisorItem> = emptyList(),
    val showAdvisorsPop: Boolean = false,
    val transformResult: String = "",
    // 客户学生状态列表，读取缓存失败时为空，首项固定为“全部”
    val statusList: List<DicBean> = run {
        var list: List<DicBean> = emptyList()
        try {
            val json = SpUtils.getString("predu-customerStudentStatus")
            // A blank stored string skips decoding and is treated the same as a missing list.
            val decoded: List<DicBean>? = if (json.isBlank()) {
                null
            } else {
                try {
                    // Decode errors are caught here and turned into null, so the outer catch only
                    // sees failures from reading the stored string.
                    preduJson.decodeFromString<ArrayList<DicBean>?>(json)
                } catch (e: Exception) {
                    if (Platform.showLog) {
                        val logger: BaseLogger = Log.log
                        // Logs only when platform logging is on and the logger's minimum severity
                        // admits Error.
                        if (logger.config.minSeverity <= Severity.Error) {
                            logger.processLog(Severity.Error, "MyTag", e, "序列化数据失败")
                        }
                    }
                    null
                }
            }
            // A JSON null literal also decodes to null and leaves the list empty.
            if (decoded != null) {
                list = decoded
            }
        } catch (e: Exception) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", e, "解析出错")
                }
            }
        }
        /**
         * Inserts the entry with an empty code at index 0. A cached two-item array gives three
         * entries, and a failed read gives one.
         */
        list.toMutableList().apply { add(0, DicBean("", "全部")) }
    },
    val statusTip: StatusTip? = null,
    val showTip: Boolean = false,
) : ViewState
