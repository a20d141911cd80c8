package com.evleto.cs.shared_employee.ui.visit_normal.home

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

/**
 * @description Ui状态
 */
data class VisitNormalCommonState<T>(
    //日期选择
    val visitFilter: VisitFilter = VisitFilter(),
    //分校下拉
    val cBranchList: List<VisitDic> = listOf(),
    //校区下拉
    val cCampusList: List<VisitDic> = listOf(),
    //学管师下拉
    val cXgsList: List<EmployeeDic> = listOf(),
    //请求参数
    val req: VisitNormalReq = VisitNormalReq(),
    //列表数据
    val pageBean: PageBean<T> = PageBean(),
    //刷新状态
    val refreshing: Boolean = false,
) : ViewState
