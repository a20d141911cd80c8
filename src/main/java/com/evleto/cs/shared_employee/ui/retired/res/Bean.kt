/*
 * Fixed choices for the last fee type filter, in display order.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import com.evleto.cs.shared_employee.ui.visit_normal.home.VisitDic

val lastFeeTypeList = listOf(
    VisitDic("","全部"),
    VisitDic("1","结课"),
    VisitDic("0","退费"),
)
