package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.weight.ActionText
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.dialog.CommonBottomPop
import com.evleto.cs.shared_commons.weight.sheet.TipDialog
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView

@Composable
// 列表页主体：标题栏、水印列表与各类弹层。
private fun ColumnScope.customerListContent(
    bean: DicBean,
    onBack: () -> Unit,
    viewModel: CustomerListViewModel,
    state: State<CustomerListState>,
    onCreate: (String) -> Unit,
    campusPickerVisible: MutableState<Boolean>,
    gradePickerVisible: MutableState<Boolean>,
    statusPickerVisible: MutableState<Boolean>,
    onItemClick: (String) -> Unit
) {
    val value = bean.value
    CommonTitle( // 客户标题条：右侧操作按钮与返回。
        title = value,
        actions = {
            titleActions(viewModel, state, onCreate)
        }
    ) {
        onBack()
    }
    // 水印包裹的客户列表。
    WatermarkView(viewModel.warReportStr) {
        watermarkContent(
            viewModel,
            state,
            campusPickerVisible,
            gradePickerVisible,
            statusPickerVisible,
            onItemClick,
            this
        )
    }

    // 同一时间只显示一个弹层，按以下顺序优先。
    when {
        // 校区筛选面板。
        isCampusPickerVisible(campusPickerVisible) -> CustomerCampusPicker(
            departmentList = customerListState(state).departmentList,
            department = customerListState(state).filter.toDynamicsReq(),
            onClose = { setCampusPickerVisible(campusPickerVisible, false) },
            onConfirm = { applyCampusFilter(viewModel, state, it) }
        )

        // The picker preselects the current grade filter value.
        isGradePickerVisible(gradePickerVisible) -> {
            CommonBottomPop(
                title = "请选择年级",
                defaultItemValue = customerListState(state).filter.grade.value,
                items = customerListState(
                    state
                ).gradeList.map { it.value },
                onClose = { setGradePickerVisible(gradePickerVisible, false) },
                onConfirm = { viewModel.updateGradeCode(it) }
            )
        }

        // A non-blank customerId opens the move popup. Closing it passes "" back to the view
        // model, so an empty id means no popup.
        customerListState(state).customerId.isNotBlank() -> {
            CommonBottomPop(
                title = "移动到",
                defaultItemValue = customerListState(state).filter.grade.value,
                items = customerListState(
                    state
                ).movePopList.map { it.value },
                onClose = { viewModel.updateShowMovePop("") },
                onConfirm = { applyMoveTarget(viewModel, state, it) }
            )
        }

        isStatusPickerVisible(statusPickerVisible) -> {
            CommonBottomPop(
                title = "请选择当前状态",
                defaultItemValue = customerListState(state).filter.currentStatus.value,
                items = customerListState(
                    state
                ).statusList.map { it.value },
                onClose = { setStatusPickerVisible(statusPickerVisible, false) },
                onConfirm = { viewModel.updateStatus(it) }
            )
        }

        // The items are employee names, so the advisor popup has no default selection.
        customerListState(state).showAdvisorsPop -> {
            CommonBottomPop(
                title = "转移交接",
                items = customerListState(
                    state
                ).advisorList.map { it.employeeName },
                onClose = { viewModel.updateAdvisorsPop(false) },
                onConfirm = { viewModel.updateChangeAdvisor(it) }
            )
        }

        // A non-blank transformResult is shown as the dialog title. Confirming passes "" to
        // updateChangeAdvisor.
        customerListState(state).transformResult.isNotBlank() -> {
            TipDialog(
                title = customerListState(state).transformResult,
                onConfirm = { viewModel.updateChangeAdvisor("") }
            )
        }

        else -> {
            // The close tip appears only when no popup or dialog is open, and nothing is shown if
            // statusTip is null.
            if (customerListState(state).showTip) {
                customerListState(state).statusTip?.let {
                    CustomerCloseTip(it) { viewModel.updateClosedTip(false) }
                }
            }
        }
    }
}

@Composable
private fun RowScope.titleActions(
    viewModel: CustomerListViewModel,
    state: State<CustomerListState>,
    onCreate: (String) -> Unit
) {
    // Only one action is shown. If showCreate and showChange are both true, only "新增客户" appears.
    when {
        customerListState(state).showCreate -> ActionText("新增客户") {
            invokeWithDicCode(state, onCreate)
        }

        customerListState(state).showChange -> {
            ActionText("转移交接") {
                viewModel.loadAdvisors()
            }
        }
    }
}

private fun invokeWithDicCode(
    state: State<CustomerListState>,
    block: (String) -> Unit
) {
    // A null dicBean or a null code reaches the callback as an empty string, never null.
    block(customerListState(state).dicBean?.code.orEmpty())
}
