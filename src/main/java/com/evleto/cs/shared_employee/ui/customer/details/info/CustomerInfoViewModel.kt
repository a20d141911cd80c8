/*
 * Holds the state of a customer info form and drives it through `setState`, which every update
 * method goes through. `loadData` fills the form from a fetched record. The update methods store
 * trimmed text or a list entry chosen by index. `updateCustomerInfo` checks the fields in a fixed
 * order and then sends a create or an update request. `updateCallLog` separately records a call,
 * but only if it lasted long enough.
 */
package com.evleto.cs.shared_employee.ui.customer.details.info

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.utils.encodePhone
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.time.formatToYMDHMS
import com.evleto.cs.shared_commons.utils.time.toLocalDateTime
import com.evleto.cs.shared_commons.weight.call.CallLogItem
import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel
import kotlinx.coroutines.launch

class CustomerInfoViewModel :
    BaseEmployeeViewModel<CustomerInfoState>(CustomerInfoState()) {
    fun loadData(
        id: String,
        onCustomerCallBack: (name: String) -> Unit
    ) {
        viewModelScope.launch {
            // State is updated and the callback gets the customer name only when `getResp` yields
            // a non-null result.
            getResp { this.customerInfo(id) }?.also { customerInfo ->
                setState { copy(viewData = viewData.updateByInfo(customerInfo, config)) }
                onCustomerCallBack.invoke(customerInfo.customerName)
            }
        }
    }

    fun updateStatusCode(statusCode: String) {
        setState { copy(viewData = viewData.updateByStatus(statusCode, config)) }
    }

    fun updateStudentName(it: String) {
        // The received name is logged only when `Platform.showLog` is on and the logger's minimum
        // severity admits Error.
        if (Platform.showLog) {
            val logger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", null, "收到的学生姓名为$it")
            }
        }
        // Text setters store trimmed values, so the length and blank checks in
        // `updateCustomerInfo` see the input without surrounding spaces.
        setState { copy(viewData = viewData.copy(customerName = it.trim())) }
    }

    fun updatePhone(it: String) {
        setState { copy(viewData = viewData.copy(phone = it.trim())) }
    }

    fun updateSchoolName(it: String) {
        setState { copy(viewData = viewData.copy(schoolName = it.trim())) }
    }

    fun updateNode(it: String) {
        setState { copy(viewData = viewData.copy(note = it.trim())) }
    }

    fun updatePopStatus(it: PopStatus) {
        setState { copy(popStatus = it) }
    }

    fun dismissPop() {
        // Clearing `popStatus` to null is the counterpart of `updatePopStatus`.
        setState { copy(popStatus = null) }
    }

    fun updateInfo(
        popStatus: PopStatus,
        index: Int
    ) {
        // `index` must lie within the config list that matches the pop kind, otherwise the list
        // lookup throws. For example, a Grade pop with index 2 stores `config.grades[2]` as
        // `gradeCode`.
        setState {
            when (popStatus) {
                is PopStatus.Grade ->
                    copy(viewData = viewData.copy(gradeCode = config.grades[index]))

                is PopStatus.PhoneRel ->
                    copy(viewData = viewData.copy(phoneRel = config.customerRel[index]))

                is PopStatus.Source ->
                    copy(viewData = viewData.copy(customerSource = config.customerSource[index]))
            }
        }
    }

    fun updateCustomerInfo() {
        val viewData = state.value.viewData
        val customerInfoReq = CustomerInfoReq.create(viewData)
        // Checks run in order and stop at the first failure, which shows a warning and returns
        // before loading starts. A trimmed name of 2 characters passes, while 0 or 6 characters
        // fail.
        if (customerInfoReq.customerName.length !in 1..5) {
            showToastWarn("学员姓名不能为空,长度在1-5个字符之间")
            return
        }
        if (customerInfoReq.phone.isBlank()) {
            showToastWarn("联系电话不能为空")
            return
        }
        if (!HashHelper.validPhone(customerInfoReq.phone)) {
            showToastWarn("请输入正确的11位手机号码")
            return
        }
        if (customerInfoReq.phoneRel.isBlank()) {
            showToastWarn("电话关系不能为空")
            return
        }
        if (customerInfoReq.schoolName.isBlank()) {
            showToastWarn("公校名称不能为空")
            return
        }
        if (customerInfoReq.gradeCode.isBlank()) {
            showToastWarn("就读年级不能为空")
            return
        }
        if (customerInfoReq.customerSource.isBlank()) {
            showToastWarn("客户来源不能为空")
            return
        }
        // Loading is shown only after every check has passed.
        showLoading()
        viewModelScope.launch {
            getResp {
                customerInfoReq.run {
                    // A blank `customerCode` means the customer is new, so a create is sent
                    // instead of an update. Only the request copy carries the encoded phone, so
                    // the form keeps the plain number.
                    if (customerCode.isBlank()) {
                        customerCreate(copy(phone = phone.encodePhone()))
                    } else {
                        customerUpdate(copy(phone = phone.encodePhone()))
                    }
                }
            }?.also { msg ->
                showToastSuccess(msg)
                // naviBack is set only after a non-null response, never when a check fails or
                // the request returns null.
                setState { copy(naviBack = true) }
            }
        }
    }

    fun updateCallLog(
        id: String,
        vt: Int,
        offset: Int,
        callLog: CallLogItem
    ) {
        // With vt = 30 and offset = 5, the threshold is 25, so a 20-second call is rejected and a
        // 25-second call is sent.
        if ((callLog.duration) < vt - offset) {
            showToastWarn("通话时长小于有效通话时长($vt)秒")
            return
        }
        // The response of the add-log request is not used here, and no loading indicator or
        // success toast is shown.
        viewModelScope.launch {
            getResp {
                customerAddLog(
                    AddLogReq(
                        id,
                        "",
                        callLog.visitTimeStr,
                        callLog.duration,
                        "0",
                        // end time of the call: start date plus duration in milliseconds
                        (callLog.date + callLog.duration * 1000).toLocalDateTime().formatToYMDHMS()
                    )
                )
            }
        }
    }
}
